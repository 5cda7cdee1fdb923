/*
 * Shows the regional price list for the URL passed in the launching intent's "path" extra.
 * onCreate reads that path before initViews starts JiaGeTask. The task shows a progress dialog,
 * picks cached or fresh JSON for the path, and on completion fills the title, date and list.
 * AddFootView attaches a load-more footer when the reported total exceeds ten. It appends further
 * batches, fetched through MyTask, to the same adapter.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.ynt.adapter.DemoListViewAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.JiaGeData;
import com.gallavik.ynt.utils.CacheData;
import com.gallavik.ynt.utils.SoftApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShiChangJiaGeDiQuActivity extends Activity {

	private TextView text_date, textView;
	private ListView listView;
	/**
	 * Rows of the latest load-more response; each callback replaces it.
	 */
	private List<JiaGeData> list_data;
	/**
	 * Intent path used for the first request and as the prefix of every load-more URL.
	 */
	private String path_diqu;
	/**
	 * Static flag shared by all instances of this activity. The footer click clears it before
	 * loadMoreData tests it.
	 */
	public static boolean isLoading = false;
	public HashMap<Integer, String> map = new HashMap<Integer, String>();
	int pager = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, since Android rejects feature requests after content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.layout_shichang_jiagediqu);
		// Has to run before initViews, which executes the task with path_diqu.
		getMyIntent();
		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initViews() {

		textView = (TextView) findViewById(R.id.jiage_title_tv);
		listView = (ListView) findViewById(R.id.listView_all);
		text_date = (TextView) findViewById(R.id.data_tv);

		Button button = (Button) findViewById(R.id.news_view_back);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		JiaGeTask jiaGeTask = new JiaGeTask(ShiChangJiaGeDiQuActivity.this);
		jiaGeTask.execute(path_diqu);
	}

	/**
	 * Loads the JSON for one path in doInBackground and fills the screen in onPostExecute.
	 */
	class JiaGeTask extends AsyncTask<String, Void, String> {
		private List<JiaGeData> list;
		private Context context;
		private NetworkInfo isNetWork;
		ProgressDialog dialog;
		private SharedPreferences sf;

		public JiaGeTask(Context context) {
			this.context = context;
			// Shown as soon as the task is created, indeterminate and cancelable; onPostExecute
			// dismisses it.
			dialog = ProgressDialog.show(context, null, "正在加载数据，请稍候...", true, true);
			ConnectivityManager cwjManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Network state is captured once, at construction, and doInBackground decides on that
			// snapshot; a null value means no active network.
			isNetWork = cwjManager.getActiveNetworkInfo();

		}

		@Override
		protected String doInBackground(String... params) {
			sf = context.getSharedPreferences("cachedate", Context.MODE_PRIVATE);
			String jsonString = null;

			String path = params[0];
			LogUtil.LogD("%%%%%%%%%%", path);
			String cacheDate = CacheData.getCacheData(path);
			if (cacheDate != null) {
				// Cached JSON is used as-is while the theflag preference is "no" or absent.
				// Otherwise a download is tried when a network was present, falling back to the
				// cache if it returns null. Example: a cache entry exists, the flag holds another
				// value, the network is up and the download gives null, so the cached text is
				// returned.
				if (sf.getString("theflag", "no").equals("no")) {

					jsonString = cacheDate;
				} else if (isNetWork == null) {
					jsonString = cacheDate;
				} else if (isNetWork != null) {

					jsonString = JsonPaser.getCOONJsonString(path);// 获取数据

					if (jsonString != null) {
						CacheData.saveCacheData(jsonString, path);// 保存数据
					} else {
						jsonString = cacheDate;
					}
				}
			} else {
				// Without a cache entry the download is the only source, and a null result is
				// passed on unchanged.
				jsonString = JsonPaser.getCOONJsonString(path);// 获取数据
				if (jsonString != null) {
					CacheData.saveCacheData(jsonString, path);// 保存数据
				}
			}

			LogUtil.LogD("...", "jsonString===============" + jsonString);
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			// With no body or on a parse failure the parser gives null, and the check below shows
			// the 'no data' toast instead of updating the list.
			list = new ArrayList<JiaGeData>();
			try {
				// If parsing throws, the empty list from the line above remains, and the size
				// check treats that as no data.
				list = JsonPaser.getArrayDatas(JiaGeData.class, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (list != null && list.size() != 0) {
				// Header date and title come from the first row only.
				text_date.setText(list.get(0).getTime());
				textView.setText(list.get(0).getAname() + "农产品价格");

				LinearLayout progressbarview = (LinearLayout) LayoutInflater
						.from(ShiChangJiaGeDiQuActivity.this).inflate(
								R.layout.list_footer, null);

				if (list != null) {
					// 给listview添加底部view
					AddFootView addFootView = new AddFootView(progressbarview,
							listView, list, path_diqu);

					addFootView.AddFoot();
				}
			} else {
				Toast.makeText(ShiChangJiaGeDiQuActivity.this, "未获取到数据，请检查网络。", Toast.LENGTH_SHORT).show();
			}
			// Dismissed whether or not rows came back.
			dialog.dismiss();
		}
	}

	// 给listview添加底部view
	class AddFootView {
		private TextView textView_load;
		private LinearLayout loading;
		LinearLayout viewpageritemlayout;
		ListView viewpageritemlistView;
		List<JiaGeData> list;
		/**
		 * Start offset of the next batch; it begins at 10 and grows by 10 after each footer click.
		 */
		private int index = 10;
		public DemoListViewAdapter demoListViewAdapter;
		String path_data;

		public AddFootView(LinearLayout viewpageritem,
				ListView viewpageritemlist, List<JiaGeData> data, String path) {
			this.viewpageritemlayout = viewpageritem;
			this.viewpageritemlistView = viewpageritemlist;
			this.list = data;
			this.path_data = path;
		}

		public void AddFoot() {
			textView_load = (TextView) viewpageritemlayout
					.findViewById(R.id.tv_load);
			loading = (LinearLayout) viewpageritemlayout
					.findViewById(R.id.loading);
			textView_load.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			if (list.size() != 0) {
				int total_data = (Integer.parseInt(list.get(0).getTotal()));
				// A total above ten attaches the footer; for example, a total of 15 adds it and a
				// total of 8 does not.
				if (total_data > 10) {
					viewpageritemlistView.addFooterView(viewpageritemlayout,
							null, false);

					textView_load.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isLoading = false;
							loading.setVisibility(View.VISIBLE);
							textView_load.setVisibility(View.GONE);
							loadMoreData();
							// Raised after loadMoreData has built its URL, so the first click
							// requests start=10&step=20.
							index = index + 10;
						}
					});
				}

				// 给listview添加数据
				demoListViewAdapter = new DemoListViewAdapter(
						ShiChangJiaGeDiQuActivity.this, list);
				viewpageritemlistView.setAdapter(demoListViewAdapter);

			} else {
				Toast.makeText(ShiChangJiaGeDiQuActivity.this, "未获取到数据，请检查网络。", Toast.LENGTH_SHORT).show();
			}
		}

		// 加载更多
		public void loadMoreData() {
			if (isLoading == false) {
				// Built from path_data, the intent path; with index 30 it appends
				// &start=30&step=40.
				String path = path_data + "&start=" + index + "&step="
						+ (index + 10);
				LogUtil.LogE("123", path);
				MyTask myTask2 = new MyTask(ShiChangJiaGeDiQuActivity.this,
						new MyTask.BackUI() {
							@Override
							public void back(String result) {
								// Empty list first, so a parser exception leaves no rows to
								// append.
								list_data = new ArrayList<JiaGeData>();
								try {
									list_data = JsonPaser.getArrayDatas(
											JiaGeData.class, result);
								} catch (Exception e) {
									e.printStackTrace();
								}

								for (int i = 0; i < list_data.size(); i++) {
									JiaGeData product = list_data.get(i);
									// 添加数据到集合
									demoListViewAdapter.list.add(product);
									String total = list_data.get(0).getTotal();
									int total_data = Integer.parseInt(total);
									// The footer is removed once a batch holds fewer than ten rows
									// or the adapter reaches the total. An empty batch skips the
									// loop and leaves it in place.
									if (list_data.size() < 10
											|| demoListViewAdapter.list.size() == total_data) {
										viewpageritemlistView
												.removeFooterView(viewpageritemlayout);// 去掉底部
									}

								}
								// After every response the list refreshes, the footer text comes
								// back and the spinner hides.
								demoListViewAdapter.notifyDataSetChanged();
								textView_load.setVisibility(View.VISIBLE);
								loading.setVisibility(View.GONE);
							}
						});

				myTask2.execute(path);

			}
		}

	}

	/**
	 * getStringExtra gives null when the intent carries no "path" extra.
	 */
	private void getMyIntent() {
		path_diqu = this.getIntent().getStringExtra("path");
	}
}
