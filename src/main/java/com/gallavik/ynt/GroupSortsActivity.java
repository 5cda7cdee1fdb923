/*
 * Fetches the group category tree by posting "groupTag", builds one row per top-level category,
 * and lets the user pick up to three subcategory tags from grid buttons inside those rows. The
 * picks live in the parallel lists tagId and tagName, which every grid adapter reads to draw
 * highlights and writes on each tap. Submitting copies those lists into static fields of
 * SortDescribeGroupActivity, refreshes its grid adapter and finishes. Back simply finishes.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.DetailsGroupSorts;
import com.gallavik.ynt.entity.GroupSorts;
import com.gallavik.ynt.entity.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupSortsActivity extends Activity implements OnClickListener{
	private Context context;
	private ListView lv_group;
	private String TAG="GroupSortsActivity";
	private List<GroupSorts> clist;
	/**
	 * Parallel lists: tagName at index i is the name of the tag whose id is tagId at index i. The
	 * grid click handler keeps them at most three entries long.
	 */
	private ArrayList<String> tagId=new ArrayList<String>();
	private ArrayList<String> tagName=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sorts_group);
		context=this;
		clist=new ArrayList<GroupSorts>();
		lv_group=(ListView)findViewById(R.id.lv_sort);
		HttpCallBack callback=new HttpCallBack() {

			
			@Override
			public void onSuccess(String content) {
				String content1 = getContent(content);
				if (content1 == null) {
					return;
				}
				LogUtil.LogE(TAG, "content值 = "+content1);
				JSONObject job;
				try {
					job=new JSONObject(content1);
					String sortList=job.getString("sortList");
					// sortList holds the names of the top-level categories in display order. Each
					// name is also a key in the same object, and its value, read as text, is the
					// subcategory JSON that each row parses later.
					JSONArray job3=new JSONArray(sortList);
					String sorts;
					String sort;
					for (int i = 0; i < job3.length(); i++) {
						sort = job3.getString(i);
						sorts = job.getString(job3.getString(i));
						LogUtil.LogE(TAG, "sort==="+sort);
						GroupSorts groupsorts=new GroupSorts();
						groupsorts.setBigsort(sort);
						groupsorts.setLittlesort(sorts);
						clist.add(groupsorts);
					}
					// The adapter is set only after the whole loop. A JSONException on any key
					// therefore leaves the list empty on screen, even though earlier GroupSorts
					// were already added to clist.
					lv_group.setAdapter(new MyGroupAdapter(context, clist));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Parsed only for the log line, and reached even when the category parsing above
				// failed.
				LoginInfo rootdata =  (LoginInfo) JsonPaser.getObjectDatas(
						LoginInfo.class, content1);
				LogUtil.LogI(TAG, "rootdata:" + rootdata);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(context, "网络不给力啊，检查下网络或者再试一次吧！", Toast.LENGTH_LONG).show();
			}
			
		};
		// Sent with no parameters. All screen content arrives through the callback, and a failure
		// only shows a toast asking the user to check the network.
		NxtRestClientNew.post("groupTag",null,callback);
		
	}
	@Override
	public void onClick(View v) {
	    int id = v.getId();
	    if (id == R.id.btn_back) {
			finish();
		}else if (id == R.id.iv_submit) {
			if (tagId.size()==0) {
				Toast.makeText(context, "请选择群分类", Toast.LENGTH_LONG).show();
			} else {
				// The same list objects are handed over, not copies. The other screen's grid is
				// pointed at tagName before it is redrawn.
				SortDescribeGroupActivity.tagId=tagId;
				SortDescribeGroupActivity.tagName=tagName;
				SortDescribeGroupActivity.mygridviewAdapter.mList=tagName;
				SortDescribeGroupActivity.mygridviewAdapter.notifyDataSetChanged();
				finish();
			}
		}
	}
	
	class MyGroupAdapter extends BaseAdapter {
		private List<GroupSorts> clist;
		private Context context;

		public MyGroupAdapter(Context context, List<GroupSorts> clist) {
			this.context = context;
			this.clist = clist;
		}

		@Override
		public int getCount() {

			return clist.size();
		}

		@Override
		public Object getItem(int arg0) {

			return clist.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = mInflater.inflate(R.layout.sort_group_item, null);

				vh.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
				vh.gv_sort = (GridView) convertView
						.findViewById(R.id.sort_gridview);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			GroupSorts gs = clist.get(position);
			vh.tv_sort.setText(gs.getBigsort());
			// The subcategory text is parsed again and a new grid adapter is made on every bind,
			// so a recycled row never keeps a previous row's grid. Highlight state survives
			// because it lives in the activity's lists, not in the adapter.
			List<DetailsGroupSorts> datas = JsonPaser.getArrayDatas(
					DetailsGroupSorts.class, gs.getLittlesort());
			GridViewAdapter mygridviewAdapter = new GridViewAdapter(
					context, datas);
			vh.gv_sort.setAdapter(mygridviewAdapter);
			return convertView;
		}

		public class ViewHolder {
			public TextView tv_sort;
			public GridView gv_sort;
		}
	}
	
	
	public class GridViewAdapter extends BaseAdapter{
		private Context mContext;
		public List<DetailsGroupSorts> mList;
		public GridViewAdapter(Context c, List<DetailsGroupSorts> mlist){
			mContext = c;
		    this.mList = mlist;
		    
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.gridview_item, null,
						false);
				holder.button = (Button) convertView
						.findViewById(R.id.gridview_item_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView
						.getTag();
			}
		    final String str_tagId = mList.get(position).getTagId();
		    final String str_tagName = mList.get(position).getTagName();
			holder.button.setText(str_tagName);
			// Recycled buttons are redrawn from the shared selection, so a tag chosen in one row
			// stays highlighted after scrolling.
			holder.button.setBackground(mContext.getResources().getDrawable(tagId.contains(str_tagId)
					? R.drawable.group_tag_search_bg_click : R.drawable.group_tag_bg));
			final ViewHolder holder1 = holder;
			holder.button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Caps the selection at three: with A, B and C chosen, tapping D only shows a
					// toast, while tapping B still deselects it.
					if (tagId.size()==3&&!tagId.contains(str_tagId)) {
						Toast.makeText(context, "最多只能选择三个分类", Toast.LENGTH_LONG).show();
					}else if(tagId.contains(str_tagId)){
						holder1.button.setBackground(mContext.getResources().getDrawable(R.drawable.group_tag_bg));
						// The position must be read from tagId before tagId loses the entry. For
						// example, with tagId [a, b] and tagName [X, Y], deselecting b finds index
						// 1, removes Y, then removes b.
						tagName.remove(tagId.indexOf(str_tagId));
						tagId.remove(str_tagId);
					} else {
						// The highlight is set here on click and restored from the selection each
						// time the button is bound to a tag.
						holder1.button.setBackground(mContext.getResources().getDrawable(R.drawable.group_tag_search_bg_click));
						tagId.add(str_tagId);
						tagName.add(str_tagName);
					}
				}
			});
			return convertView; 
		}
		private class ViewHolder {
			Button button;
		}
		
	}

	
}
