/*
 * Lists the module bindings stored by XNBDUtil and lets the user remove them one at a time.
 * onCreate reads all bindings once and gives the list to BangDingAdapter, which shows the module
 * name and account on each row. A row's delete button removes that module's binding from the
 * database and relabels the row as unbound. The list is not reloaded, so the row stays visible
 * until the screen is recreated.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.BangDing;
import com.gallavik.ynt.gongqiu.MyListView;
import com.gallavik.ynt.utils.SoftApplication;

import java.util.ArrayList;
import java.util.List;

public class BangDingSettingActivity extends Activity{
	private List<BangDing> list_bangding = new ArrayList<BangDing>();
	private Context context;
	private RelativeLayout layout_2;
	private MyListView listView;
	private BangDingAdapter adapter;
	private TextView mTextView;
	XNBDUtil dbutil;

	

	public static BangDingSettingActivity newInstance() {
		BangDingSettingActivity fragment = new BangDingSettingActivity();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.activity_fujin);
		layout_2 = (RelativeLayout) findViewById(R.id.topic_newsest_pro);
		listView = (MyListView) findViewById(R.id.listView_all);
		mTextView = (TextView) findViewById(R.id.category_title);
		mTextView.setText("绑定管理");
		
		dbutil=new XNBDUtil(context);
		// Read once here. Later deletions change the database but not this list.
		list_bangding = dbutil.getBangDings();
		adapter = new BangDingAdapter(context, list_bangding);
		listView.setAdapter(adapter);
		// The progress layout is hidden at once because the data was just read synchronously from
		// the local database.
		layout_2.setVisibility(View.INVISIBLE);

	}
	public class BangDingAdapter extends BaseAdapter {
		private Context mcontext;
		private List<BangDing> list_bangding;

		public BangDingAdapter(Context context, List<BangDing> list_bangding2) {
			mcontext = context;
			list_bangding = list_bangding2;
		}

		public class ViewHolder {
			public TextView bangding;
			public TextView name;
			public Button delete;
		}

		public int getCount() {
			return list_bangding.size();
		}

		/**
		 * Returns the position rather than the BangDing; getView reads the record straight from
		 * list_bangding.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(mcontext);
			ViewHolder vh;
			// Rows are recycled. A new view and ViewHolder are created only when convertView is
			// null; otherwise the holder stored in the view's tag is reused.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.bangding_setting, null);
				vh.bangding = (TextView) convertView
						.findViewById(R.id.bangding);
				vh.name = (TextView) convertView.findViewById(R.id.name);
				vh.delete = (Button) convertView
						.findViewById(R.id.delete);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			final BangDing bangding = list_bangding.get(position);
		    final String MKname=bangding.getMokuainame();
		    final String zhanghao=bangding.getZhanghao();
			vh.name.setText(MKname);
			
			vh.bangding.setText("已绑定（"+zhanghao+"）");
			// Copied to a final local so that the click listener can relabel this row.
			final ViewHolder holder=vh;
			vh.delete.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// Deletes through XNBDUtil by module name. Only the row's text changes; the
					// entry remains in list_bangding and on screen.
					dbutil.deleteBangDing(MKname);
					
					holder.bangding.setText("已解除绑定（"+zhanghao+"）");
				}
				
			});

			return convertView;
		}

	}

	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.nearby_back) {
			finish();
		}

	}

}
