/*
 * Shows a grid read from the local database through XNBDUtil, choosing its content by the "type"
 * extra. With "user", contacts flagged with dyflag "true" fill UserGridViewAdapter; any other
 * value fills MainGridViewAdapter with the XNBmsg rows whose type column equals it. A single click
 * listener repeats the same type test and opens UserDetailActivity with the tapped contact or
 * GZActivity with the tapped message. Both adapters reuse grid cells through a ViewHolder stored
 * in the view tag and load pictures through the shared ImageLoader.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.chat.model.Contracts;
import com.gallavik.ynt.database.XNBDUtil;
import com.gallavik.ynt.entity.XNBmsg;
import com.gallavik.ynt.faxian.dingzhi.DingzhiActivity;
import com.gallavik.ynt.faxian.dingzhi.GZActivity;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.imageutil.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XNBMenuActivity extends Activity implements View.OnClickListener{
	private GridView gridView;
	private TextView mTextView;
	/**
	 * Only one of these two lists is filled, depending on type; the other stays empty.
	 */
	private List<XNBmsg> datas = new ArrayList<XNBmsg>();
	private List<Contracts> con_datas = new ArrayList<Contracts>();
	private XNBDUtil dbutil;
	private String TAG = "XNBMenuActivity";
	/**
	 * Set once in initView and read again by the click listener, so both always pick the same
	 * list.
	 */
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu_xnb);
		initView();
	}
	private void initView() {
		
		mTextView = (TextView) findViewById(R.id.category_title);
		
		mTextView.setText(getIntent().getStringExtra("title"));
		
		 gridView = (GridView) findViewById(R.id.main_gv);

		 dbutil =new XNBDUtil(this);
		 type = getIntent().getStringExtra("type");
		// "user" shows contacts; any other type value is used as the filter on the message type
		// column.
		if(type.equals("user")){
			con_datas = dbutil.getContracts(new String[]{"dyflag"}, new String[]{"true"}, true);
			
			gridView.setOnItemClickListener(new MainGridClickListener());
			gridView.setAdapter(new UserGridViewAdapter(this,con_datas));
		}else{
			datas = dbutil.getMsgs(new String[]{"type"}, new String[]{type}, false, true);
		gridView.setOnItemClickListener(new MainGridClickListener());
		gridView.setAdapter(new MainGridViewAdapter(this,datas));
		}
		
		}

	
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.news_view_back) {
			finish();
		} else if (v.getId() == R.id.button_add) {
			Intent intent = new Intent(this, DingzhiActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Repeats initView's type test, so the clicked position always indexes the list that backs the
	 * adapter in use.
	 */
	private class MainGridClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(type.equals("user")){
			Intent intent = new Intent(XNBMenuActivity.this,
					UserDetailActivity.class);
			Bundle b = new Bundle();
			// The contact goes under "findinfo", with "from" set to "contract" to mark where it
			// came from.
			b.putSerializable("findinfo", (Serializable) con_datas.get(position));
			b.putString("from", "contract");
			intent.putExtras(b);
			startActivity(intent);
			}
			else{
			Intent intent = new Intent(XNBMenuActivity.this, GZActivity.class);
			Bundle b= new Bundle();
			// Uses the same "fromwhere"/"GZ" keys as XNBMSGActivity's popup, with this class's
			// name as the origin.
			b.putSerializable("fromwhere", "XNBMenuActivity");
			b.putSerializable("GZ", (Serializable) datas.get(position));
			intent.putExtras(b);
			startActivity(intent);
			}
		}
	
	}
	public class MainGridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public List<XNBmsg> datas = new ArrayList<XNBmsg>();
		private Context context;
		private ImageLoader loader;

		private MainGridViewAdapter(Context context,  List<XNBmsg> datas) {
			super();
			this.context = context;
			// Keeps the caller's list itself, replacing the empty list from the field initializer.
			this.datas = datas;
			this.loader = ImageLoader.getInstance(context);

		}

		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh = null;
			XNBmsg msg = datas.get(position);
			// Inflates a cell and its ViewHolder only when no recycled view is offered; a recycled
			// cell reuses the holder stored in its tag.
			if (convertView == null) {
				vh = new ViewHolder();
				inflater = (LayoutInflater) 
						XNBMenuActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.menu_xnb_item, null);
				vh.main_gv_item_tv = (TextView) convertView.findViewById(R.id.main_gv_item_tv);
				vh.main_gv_item_icon = (ImageView) convertView.findViewById(R.id.main_gv_item_icon);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			vh.main_gv_item_tv.setText(msg.getUname());
			String upic = datas.get(position).getUpic();
			if(upic != null && !upic.equals("")){
				int defaultId = 0;
				// Messages of type "user" use the contact placeholder while the picture loads;
				// every other type uses the news placeholder.
				if(msg.getType().equals("user")){
					defaultId = R.drawable.contractdefalut;
				}else{
					defaultId = R.drawable.newdefault;
				}
				loader.displayImage(upic, vh.main_gv_item_icon,defaultId);
			}else {
				// Without a picture URL the icon is set explicitly, so a recycled cell does not
				// keep the previous item's image.
				vh.main_gv_item_icon.setImageResource(R.drawable.contractdefalut);
			}

			return convertView;
		}

		class ViewHolder {
			TextView main_gv_item_tv;
			ImageView main_gv_item_icon;
		}
	}
	
	public class UserGridViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public List<Contracts> datas = new ArrayList<Contracts>();
		private Context context;
		private ImageLoader loader;

		private UserGridViewAdapter(Context context,  List<Contracts> datas) {
			super();
			this.context = context;
			this.datas = datas;
			this.loader = ImageLoader.getInstance(context);

		}

		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh = null;
			Contracts msg = datas.get(position);
			if (convertView == null) {
				vh = new ViewHolder();
				inflater = (LayoutInflater) 
						XNBMenuActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.menu_xnb_item, null);
				vh.main_gv_item_tv = (TextView) convertView.findViewById(R.id.main_gv_item_tv);
				vh.main_gv_item_icon = (ImageView) convertView.findViewById(R.id.main_gv_item_icon);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			vh.main_gv_item_tv.setText(msg.getNick());
			String upic = datas.get(position).getUpic();
			if(upic != null && !upic.equals("")){
				int defaultId = 0;
				defaultId = R.drawable.contractdefalut;
			// The stored upic goes through Constans.getHeadUri before loading, whereas the message
			// adapter passes upic to the loader unchanged.
			loader.displayImage(Constans.getHeadUri(upic), vh.main_gv_item_icon,defaultId);
			}else {
				// Resets the icon so a recycled cell does not show the previous contact's picture.
				vh.main_gv_item_icon.setImageResource(R.drawable.contractdefalut);
			}

			return convertView;
		}

		class ViewHolder {
			TextView main_gv_item_tv;
			ImageView main_gv_item_icon;
		}
	}

}
