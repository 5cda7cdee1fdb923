/*
 * Shows the groups matching a search text passed in by the launching screen and opens a chosen
 * group's details. onCreate reads the search text, wires the pull-down list and calls
 * getGroupsList, which posts one searchGroup request for the first 20 matches. The success
 * callback parses the groupList field into SortGroups objects, stores them in datas_SortGroups and
 * binds a new GroupsListAdapter over that list. A row tap looks up the same list and starts
 * GroupInfoDetailActivity with the group's id and name, while the back and create-group buttons
 * finish this screen or start SetUpGroupActivity.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.nxtapp.listview.PullDownListView.OnRefreshListioner;
import com.gallavik.ynt.entity.SortGroups;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.imageutil.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SearchGroupResultActivity
 * @description 搜索某个群组的结果界面
 */
public class SearchGroupResultActivity extends Activity implements
		OnClickListener, OnRefreshListioner {

	private Context context;
	private String TAG = "SearchGroupResultActivity";
	private GroupsListAdapter childcla;
	private ListView mListView;
	private PullDownListView mPullDownView;
	/**
	 * Replaced as a whole by each successful search response; the adapter built in the same step
	 * gets this same list, and the item click listener reads this field, so both index the same
	 * rows.
	 */
	private List<SortGroups> datas_SortGroups = new ArrayList<SortGroups>();
	private RelativeLayout layout_2;
	/**
	 * Search text from the launching intent's "param" extra, sent as the request's "param" field;
	 * it is null if the extra is absent.
	 */
	private String param;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_group_result);
		context = this;
		param = getIntent().getStringExtra("param");
		layout_2 = (RelativeLayout) findViewById(R.id.main_pro_rlv);
		mPullDownView = (PullDownListView) findViewById(R.id.sreach_list);
		mPullDownView.setRefreshListioner(this);
		mPullDownView.setMore(true);
		mListView = mPullDownView.mListView;
		getGroupsList();
		mListView.setOnItemClickListener(new GroupsListItemClickListener());

	}

	/**
	 * 该方法用来实现ListView的点击事件
	 */
	class GroupsListItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Row positions run one ahead of datas_SortGroups indices: position 1 opens the group
			// at index 0, so the code treats row 0 as not backed by data.
			Intent mIntent = new Intent(context, GroupInfoDetailActivity.class);
			mIntent.putExtra("groupId",
					datas_SortGroups.get(position - 1).getGroupId());
			mIntent.putExtra("groupName",
					datas_SortGroups.get(position - 1).getGroupName());
			startActivity(mIntent);
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back and create-group buttons are handled; any other view id falls through with
		// no effect.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_setup:
			Intent intent = new Intent(SearchGroupResultActivity.this,
					SetUpGroupActivity.class);
			startActivity(intent);

			break;
		}

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * 该方法用来显示群组列表
	 */
	public void getGroupsList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("param", param);
		// Only the first page is requested, results from offset 0 and at most 20; nothing here
		// asks for later offsets.
		params.put("firstResult", "0");
		params.put("maxSize", "20");
		NxtRestClientNew.post("searchGroup", params, new HttpCallBack() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// The progress layout is hidden on failure as well as on success, so it does not
				// stay up after a reply.
				layout_2.setVisibility(View.INVISIBLE);
				Toast.makeText(context, "网络请求失败或暂无数据", Toast.LENGTH_SHORT)
						.show();

			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				layout_2.setVisibility(View.INVISIBLE);
				// getContent comes from the HttpCallBack base; a null result is treated as no data
				// and nothing is parsed.
				String content = getContent(t);
				LogUtil.LogE(TAG, "content===" + content);
				if (content == null) {
					Toast.makeText(context, "无数据，请检查网络是否连接！",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject json = new JSONObject(content);
						// groupList holds a JSON array as a string, which JsonPaser turns into
						// SortGroups objects; a missing field throws JSONException, which is only
						// printed, leaving the previous list and adapter in place.
						String data = json.getString("groupList");
						datas_SortGroups = JsonPaser.getArrayDatas(
								SortGroups.class, data);
						// A fresh adapter is built over the new list on each success instead of
						// updating the previous one.
						childcla = new GroupsListAdapter(context,
								datas_SortGroups);
						mListView.setAdapter(childcla);
						childcla.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});

	}

	/**
	 * @ClassName: GroupsListAdapter
	 * @description 用于群组列表显示的适配器
	 */
	public class GroupsListAdapter extends BaseAdapter {
		private Context context;
		private List<SortGroups> itemList;
		private ImageLoader loader;

		public GroupsListAdapter(Context context, List<SortGroups> item) {
			this.context = context;
			itemList = item;
			loader = ImageLoader.getInstance(context);
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 用户返回一个View作为每个ListItem的布局
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			ViewHolder mHolder = null;
			// Rows are recycled: a new row inflates group_item and caches its child views in a
			// ViewHolder stored as the tag, while a recycled row reuses that holder and skips the
			// lookups.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.group_item, null);
				mHolder.group_imageview = (ImageView) convertView
						.findViewById(R.id.group_iv);
				mHolder.groupname = (TextView) convertView
						.findViewById(R.id.groupname);
				mHolder.msg = (TextView) convertView.findViewById(R.id.msg);
				mHolder.level = (TextView) convertView.findViewById(R.id.level);
				mHolder.num = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			SortGroups newsInfo = itemList.get(position);
			String imgpath = newsInfo.getBackgroundImg();

			// A null or empty image path shows the default icon directly; otherwise the path is
			// turned into a URI by Constans.getHeadUri and handed to the shared ImageLoader along
			// with the default icon.
			if (imgpath != null && !imgpath.equals("")) {

				loader.displayImage(Constans.getHeadUri(imgpath),
						mHolder.group_imageview, R.drawable.group_default_icon);
			} else {
				mHolder.group_imageview
						.setImageResource(R.drawable.group_default_icon);
			}
			mHolder.groupname.setText(newsInfo.getGroupName());
			String msg = newsInfo.getInfo();
			mHolder.msg.setText(msg);
			mHolder.level.setText(newsInfo.getLevel());
			// Membership is shown as current/max, e.g. 12 current and 50 maximum members gives
			// "12/50".
			mHolder.num.setText(newsInfo.getCurrentMemberNum() + "/"
					+ newsInfo.getMaxMemberNum());
			return convertView;
		}

		/**
		 * Holds the five child views of one row so a recycled row needs no new findViewById calls.
		 */
		public class ViewHolder {
			public ImageView group_imageview;
			public TextView groupname;
			public TextView msg;
			public TextView level;
			public TextView num;
		}
	}
}
