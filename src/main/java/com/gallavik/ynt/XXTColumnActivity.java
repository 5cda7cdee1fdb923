/*
 * Shows a catalog of selectable columns. On creation it posts to the Constans.getXXTColumn
 * endpoint, turns the reply into one HYDatas per group and hands the list to MyGroupAdapter for
 * the ListView. Each list row parses its group's stored JSON text into DetailsHYData items and
 * shows them as buttons through a GridViewAdapter. While a grid cell renders, a button whose
 * industry id appears in the saved "COLUMNID1" preference is recolored, and its id and name are
 * appended to activity-level lists shared by every grid adapter. Tapping a button opens
 * ZhuanLanActivity for that item.
 */
package com.gallavik.ynt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.DetailsHYData;
import com.gallavik.ynt.entity.HYDatas;
import com.gallavik.ynt.entity.LoginInfo;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XXTColumnActivity extends Activity implements OnClickListener {
	private String TAG = "GZHYActivity";
	private Context context;
	private Util util;

	private LinearLayout ll_prompt;
	private TextView tv_title, tv_tishi;
	private TextView work_pd;

	private ListView lv_group;

	/**
	 * Filled only by the network callback, so the list shows nothing until the reply has been
	 * parsed.
	 */
	private List<HYDatas> clist;// 行业

	private String hy, hyid;
	/**
	 * Collect selected items as grid cells render: tagId and tagName get every matched item, and
	 * the four columu lists split the matched ids by column name (热点, 联播, 视频, 服务).
	 */
	private ArrayList<String> tagId, tagName, columuRD, columuLB, columuSP,columuFW;
	private HashSet h1, h2, h3, h4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sorts_group);

		context = this;
		util = new Util(this);
		clist = new ArrayList<HYDatas>();
		tagId = new ArrayList<String>();
		tagName = new ArrayList<String>();
		columuRD = new ArrayList<String>();
		columuLB = new ArrayList<String>();
		columuSP = new ArrayList<String>();
		columuFW = new ArrayList<String>();

		lv_group = (ListView) findViewById(R.id.lv_sort);

		tv_title = (TextView) findViewById(R.id.category_title);
		tv_title.setText("栏目定制");
		
		ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		ll_prompt.setVisibility(View.VISIBLE);
		tv_tishi.setText("点击进入频道");



		// No request parameters are sent. AsyncHttpResponseHandler delivers the callbacks on the
		// thread that created it, here the UI thread, so the callback can set the ListView adapter
		// directly.
		NxtRestClient.post(Constans.getXXTColumn, null, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.LogE(TAG, "content值 = " + content);
				try {
					JSONObject job = new JSONObject(content);
					// Expected shape: {"sortList":["A","B"],"A":[...],"B":[...]}. sortList names
					// the groups, and each name is also a key whose value holds that group's
					// items.
					String sortList = job.getString("sortList");

					JSONArray sortArray = new JSONArray(sortList);
					for (int i = 0; i < sortArray.length(); i++) {
						String sort = sortArray.getString(i);
						// getString on an array value returns its JSON text, so littlesort keeps
						// something like "[{...},{...}]" unparsed until MyGroupAdapter parses it.
						// A missing key throws and ends the loop.
						String sorts = job.getString(sortArray.getString(i));
						LogUtil.LogE(TAG, "sort===" + sort);

						HYDatas hydata = new HYDatas();
						hydata.setBigsort(sort);
						hydata.setLittlesort(sorts);
						clist.add(hydata);
					}
					// Reached only if the whole loop succeeds; any JSONException skips this line,
					// and the list gets no adapter.
					lv_group.setAdapter(new MyGroupAdapter(context, clist));

				} catch (JSONException e) {
					e.printStackTrace();

				}

				// Runs whether or not the parsing above succeeded; the result is only logged.
				LoginInfo rootdata = (LoginInfo) JsonPaser.getObjectDatas(LoginInfo.class, content);
				LogUtil.LogI(TAG, "rootdata:" + rootdata);

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Back closes the screen. iv_submit starts whichever activity answers that action string with
	 * the default category, through an implicit intent.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_submit:
			Intent intent = new Intent();
		    intent.setAction("com.gallavik.Xxt.XXTMainActivity");
			intent.addCategory("android.intent.category.DEFAULT");
			context.startActivity(intent);
			break;

		}

	}

	/**
	 * 一级目录
	 */
	class MyGroupAdapter extends BaseAdapter {

		/**
		 * The activity's own clist object, so size and items reflect that list at render time.
		 */
		private List<HYDatas> clist;
		private Context context;

		public MyGroupAdapter(Context context, List<HYDatas> list) {
			this.context = context;
			this.clist = list;
		}

		public int getCount() {
			return clist.size();
		}

		public Object getItem(int arg0) {
			return clist.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses a recycled row through ViewHolder but always builds a new GridViewAdapter,
		 * because the row at this position may last have shown another group.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();

				convertView = mInflater.inflate(R.layout.sort_group_item, null);
				vh.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
				vh.gv_sort = (GridView) convertView.findViewById(R.id.sort_gridview);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			HYDatas gs = clist.get(position);
			// The group heading is hidden; only the grid of items is visible.
			vh.tv_sort.setVisibility(View.GONE);
			vh.tv_sort.setText(gs.getBigsort());

			// Parses the JSON text kept in littlesort on every bind, so each row that scrolls into
			// view is parsed again.
			List<DetailsHYData> mHYdatas = JsonPaser.getArrayDatas(DetailsHYData.class, gs.getLittlesort());
			GridViewAdapter mygridviewAdapter = new GridViewAdapter(context, mHYdatas);
			vh.gv_sort.setAdapter(mygridviewAdapter);

			return convertView;
		}

		public class ViewHolder {

			public TextView tv_sort;
			public GridView gv_sort;
		}
	}

	/**
	 * 
	 * 二级目录
	 * 
	 */
	public class GridViewAdapter extends BaseAdapter {
		private Context mContext;
		public List<DetailsHYData> mList;

		public GridViewAdapter(Context context, List<DetailsHYData> mList) {
			this.mContext = context;
			this.mList = mList;
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Overwritten on every getView call, so they carry no state from one cell to the next.
		 */
		private String util_work;
		private String[] work_id;

		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, null, false);
				holder.button = (Button) convertView.findViewById(R.id.gridview_item_button);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Captured as final locals so the click listener below sends this cell's values even
			// after the holder is reused for another position.
			final String str_tagId = mList.get(position).getIndustryId();
			final String str_tagName = mList.get(position).getIndustryName();
			final String str_columName = mList.get(position).getColumnName();

			// Highlight color for selected items, read from the LMBAC color resource.
			ColorStateList whiteColor = getResources().getColorStateList(R.color.LMBAC);

			// Read fresh for each cell. For example, a stored " 12, 15,20" becomes
			// ["12","15","20"] once spaces are removed and the value is split, so a cell with id
			// "15" is recolored and recorded. An empty value skips the whole check.
			util_work = util.getFromSp("COLUMNID1", "");
			if (!"".equals(util_work)) {
				work_id = util_work.replaceAll(" ", "").split(",");
				for (int i = 0; i < work_id.length; i++) {
					if (work_id[i].equals(str_tagId)) {
						holder.button.setTextColor(whiteColor);
						// An id whose column name is none of the four below goes only into tagId
						// and tagName.
						tagId.add(str_tagId);
						tagName.add(str_tagName);

						if ("热点".equals(str_columName)) {
							columuRD.add(str_tagId);
						} else if ("联播".equals(str_columName)) {
							columuLB.add(str_tagId);
						} else if ("视频".equals(str_columName)) {
							columuSP.add(str_tagId);
						} else if ("服务".equals(str_columName)) {
							columuFW.add(str_tagId);
						}

					}
				}

			}
			holder.button.setText(str_tagName);
			// Each bind replaces the recycled listener, so a button opens ZhuanLanActivity with
			// its own id, name and column name, plus type "dingzhi".
			holder.button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("zlid", str_tagId);
					intent.putExtra("type", "dingzhi");
					intent.putExtra("title", str_tagName);
					intent.putExtra("columname", str_columName);
					intent.setClass(context, ZhuanLanActivity.class);
					context.startActivity(intent);
				}
			});

			return convertView;
		}

		private class ViewHolder {
			Button button;
			TextView tv_title;
		}
	}



}
