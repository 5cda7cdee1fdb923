/*
 * Lets the user pick up to three followed industries, grouped by category. The "industryFetch"
 * reply is turned into one list row per category, and each row holds a grid of tag buttons. The
 * parallel lists tagId and tagName hold the current picks in the same order, pre-filled from the
 * "hyid" value saved in shared preferences. Submitting posts the picked ids to "useredit". On
 * success it saves the ids and names and writes the names into the profile screen's work view.
 */
package com.gallavik.ynt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.jnb.R;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.HttpCallBack;
import com.gallavik.nxtapp.http.NxtRestClientNew;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.entity.DetailsHYData;
import com.gallavik.ynt.entity.HYDatas;
import com.gallavik.ynt.entity.JiHuo;
import com.gallavik.ynt.entity.LoginInfo;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GZHYActivity extends Activity implements View.OnClickListener {

	private List<HYDatas> clist;

	private Context context;

	/**
	 * Parallel to tagName: the entry at each index names the same industry in both lists.
	 */
	private ArrayList<String> tagId;

	private ArrayList<String> tagName;

	/**
	 * Holds ids already copied in from the saved "hyid". Without it, a saved tag the user
	 * deselects would be re-selected the next time its row is bound.
	 */
	private ArrayList<String> seededId = new ArrayList<String>();

	private ListView lv_group;

	private String hyid;

	private String hy;

	private String TAG = "GZHYActivity";

	private Util util;

	private TextView tv_title;

	private TextView work_pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sorts_group);
		context = this;
		util = new Util(this);
		clist = new ArrayList<>();
		tagId = new ArrayList<String>();
		tagName = new ArrayList<String>();
		lv_group = (ListView) findViewById(R.id.lv_sort);
		tv_title = (TextView) findViewById(R.id.category_title);
		tv_title.setText("关注行业");

		HttpCallBack callback = new HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				String content1 = this.getContent(content);
				// An unreadable reply returns quietly, with no list and no toast.
				if (content1 == null) {
					return;
				}
				LogUtil.LogE(TAG, "content值 = " + content1);
				try {
					JSONObject job = new JSONObject(content1);
					// "sortList" is a JSON array of category names. Each name is also a key in the
					// same object whose value is that category's item list, kept as a string.
					String sortList = job.getString("sortList");

					JSONArray job3 = new JSONArray(sortList);

					for (int i = 0; i < job3.length(); i++) {
						String sort = job3.getString(i);
						String sorts = job.getString(job3.getString(i));
						LogUtil.LogE(TAG, "sort===" + sort);
						HYDatas hydata = new HYDatas();
						hydata.setBigsort(sort);
						hydata.setLittlesort(sorts);
						clist.add(hydata);
					}
					lv_group.setAdapter(new MyGroupAdapter(context, clist));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply is parsed a second time as LoginInfo only so it can be logged.
				LoginInfo rootdata = (LoginInfo) JsonPaser.getObjectDatas(
						LoginInfo.class, content1);
				LogUtil.LogI(TAG, "rootdata:" + rootdata);
			}

			// 加载失败
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(context, "网络不给力啊，检查下网络或者再试一次吧！",Toast.LENGTH_LONG)
						.show();
			}
		};
		NxtRestClientNew.post("industryFetch", null, callback);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.iv_submit) {
			if (tagId.size() == 0) {
				Toast.makeText(context, "请选择行业分类",Toast.LENGTH_LONG)
						.show();
			} else {
				// Keeps a reference to the profile screen's work view so the success callback can
				// update it after this screen closes.
				work_pd = PersonalDetailsActivity.workname;
				hyid = tagId.toString();
				hy = tagName.toString();

				// 修改行业
				Map<String, String> params = new HashMap<String, String>();
				// List.toString gives "[3, 7]" for ids 3 and 7, and the substring drops the
				// brackets to send "3, 7".
				params.put("hy", hyid.substring(1, hyid.length() - 1));
				HttpCallBack callback1 = new HttpCallBack() {
					private JiHuo data;

					@Override
					public void onSuccess(String content) {
						String content1 = this.getContent(content);
						LogUtil.LogE(TAG, "content值 = " + content1);
						data = (JiHuo) JsonPaser.getObjectDatas(JiHuo.class,
								content1);
						// The reply is also parsed as JiHuo to check its error code. Only "0"
						// saves the values and updates the profile.
						if (data.getErrorcode().equals("0")) {
							// 保存行业名称和行业id
							util.saveToSp(
									"hy",
									hy.substring(1, hy.length() - 1));
							util.saveToSp(
									"hyid",
									hyid.substring(1, hyid.length() - 1));
							Toast.makeText(context, "修改成功！",Toast.LENGTH_LONG).show();
							work_pd.setText(hy.substring(1, hy.length() - 1));
						} else {
							Toast.makeText(context, "修改失败，请重试！",Toast.LENGTH_LONG)
									.show();
						}
					}

					// 加载失败
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(context, "网络不给力啊，检查下网络或者再试一次吧！",
								Toast.LENGTH_LONG).show();
					}
				};
				NxtRestClientNew.post("useredit", params, callback1);
				// The screen closes right after sending, without waiting. The result later shows
				// only as a toast and the profile view update.
				finish();
			}
		}

	}

	/**
	 * Builds one row per category. It takes the list by reference, so it reads the same clist that
	 * the fetch filled.
	 */
	class MyGroupAdapter extends BaseAdapter {
		private Context context;
		private List<HYDatas> clist;

		public MyGroupAdapter(Context context, List<HYDatas> clist) {
			this.context = context;
			this.clist = clist;
		}

		@Override
		public int getCount() {
			return clist.size();
		}

		@Override
		public Object getItem(int position) {
			return clist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh = null;
			LayoutInflater mInflater = LayoutInflater.from(context);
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
			HYDatas gs = clist.get(position);
			vh.tv_sort.setText(gs.getBigsort());

			// Each bind parses the category's stored JSON string again and attaches a new grid
			// adapter.
			List<DetailsHYData> datas = JsonPaser.getArrayDatas(
					DetailsHYData.class, gs.getLittlesort());
			GridViewAdapter mygridviewAdapter = new GridViewAdapter(context,
					datas);
			vh.gv_sort.setAdapter(mygridviewAdapter);
			return convertView;
		}

		public class ViewHolder {
			public TextView tv_sort;
			public GridView gv_sort;
		}

	}

	/**
	 * Shows one category's industries as toggle buttons and reads and writes the activity's shared
	 * selection lists.
	 */
	public class GridViewAdapter extends BaseAdapter {
		// 上下文对象
		private Context mContext;
		public List<DetailsHYData> mList;
		private String[] work_id;
		private String util_work;

		public GridViewAdapter(Context mContext, List<DetailsHYData> mList) {
			this.mContext = mContext;
			this.mList = mList;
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

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 获取每一个数据实体的行业id和名称
			final String str_tagId = mList.get(position).getIndustryId();
			final String str_tagName = mList.get(position).getIndustryName();
			// 使用ViewHolder来取得存在的缓存视图（Recycle）
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// 实例化布局视图
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.gridview_item, null, false);
				holder.button = (Button) convertView
						.findViewById(R.id.gridview_item_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Reads the saved ids on every bind. Each saved id is copied into the selection at
			// most once, as guarded by seededId.
			util_work = util.getFromSp("hyid", "");
			if (!"".equals(util_work)) {
				// A saved value such as "3, 7" becomes the ids "3" and "7".
				work_id = util_work.replaceAll(" ", "").split(",");
				for (int i = 0; i < work_id.length; i++) {
					if (work_id[i].equals(str_tagId) && !seededId.contains(str_tagId)) {
						seededId.add(str_tagId);
						// Rows are bound many times while scrolling, so a saved id is added to the
						// selection only on its first bind and never twice.
						if (!tagId.contains(str_tagId)) {
							tagId.add(str_tagId);
							tagName.add(str_tagName);
						}
					}
				}
			}

			// The background is always set from the current selection, so a recycled view never
			// keeps another item's highlight.
			holder.button.setBackground(mContext.getResources().getDrawable(
					tagId.contains(str_tagId) ? R.drawable.group_tag_search_bg_click
							: R.drawable.group_tag_bg_white));
			holder.button.setText(str_tagName);

			final ViewHolder holder1 = holder;
			holder.button.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// With three picks, only new tags are refused, so a picked tag can still be
					// deselected.
					if (tagId.size() == 3 && !tagId.contains(str_tagId)) {
						Toast.makeText(context, "最多只能选择三个分类",Toast.LENGTH_LONG).show();
					} else if (tagId.contains(str_tagId)) {
						holder1.button.setBackground(mContext.getResources()
								.getDrawable(R.drawable.group_tag_bg_white));
						// The name is removed by index before the id is removed by value, because
						// indexOf needs the id still present to find the matching name.
						tagName.remove(tagId.indexOf(str_tagId));
						tagId.remove(str_tagId);
					} else {
						holder1.button
								.setBackground(mContext.getResources()
										.getDrawable(
												R.drawable.group_tag_search_bg_click));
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
