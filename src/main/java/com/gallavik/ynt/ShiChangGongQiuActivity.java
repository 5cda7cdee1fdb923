/*
 * Shows a paged list of market supply or demand entries. The "shortname" extra picks the listing:
 * "gongqiu" requests type 1 and "shangjia" type 3. initViews fetches the first 10 entries with
 * MyTask, parses them with JsonPaser into newsInfos_result, and builds a GongYingAndQiuGouAdapter
 * from that list. Clicking the load-more row (id -2) fetches the next page and appends it to the
 * same list; clicking any other row opens NJLDetails with that entry's source URL. The static
 * Constans.moreFlag is cleared when a page request returns nothing and set again in onPause.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.adapter.GongYingAndQiuGouAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.listview.MyListView;
import com.gallavik.ynt.utils.JsonPaser;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场供求市场界面 供应求购
 */
public class ShiChangGongQiuActivity extends Activity {

	MyListView listView;
	ViewSwitcher viewSwitcher;
	private String shortName;
	private ProgressBar pb;

	String title;
	String type, cid;
	List<NewsInfo> newsInfos;
	/**
	 * Collects every page fetched so far. The adapter is built from this list, and later pages are
	 * appended to it before notifyDataSetChanged is called.
	 */
	private List<NewsInfo> newsInfos_result = new ArrayList<NewsInfo>();
	GongYingAndQiuGouAdapter withPicAdapter;
	/**
	 * URL of the first page, set in initViews from shortName.
	 */
	private String url_news_list;

	/**
	 * Task for load-more requests. A new one is created on each click, since an AsyncTask can be
	 * executed only once.
	 */
	private MyTask myTask;

	private MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener() {
		@Override
		public void onRefresh() {

			// Pull-to-refresh waits one second off the UI thread and then calls onRefreshComplete;
			// no data is reloaded.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					listView.onRefreshComplete();
				}
			}.execute((Void) null);
		}
	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(ShiChangGongQiuActivity.this);
		this.setContentView(R.layout.layout_news_top);
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		// getIntents must run first because initViews reads shortName to build the URL. The
		// "shortname" extra must be present, since equals is called on it.
		getIntents();
		initViews();

	}

	/**
	 * 获取Intent
	 */
	private void getIntents() {
		shortName = getIntent().getStringExtra("shortname");

	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.VISIBLE);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_news_top);
		// The list view is created in code rather than inflated, then placed into the ViewSwitcher
		// below.
		listView = new MyListView(this);
		// A fully transparent cache color hint lets the list's background drawable show through
		// while scrolling.
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setBackgroundResource(R.drawable.lis_bg);
		listView.setDivider(getResources().getDrawable(
				R.drawable.list_divider_line));

		if (shortName.equals("gongqiu")) {
			// First page: start 0 and step 10, with cid 2 and siteId 3739 fixed; only type differs
			// between the two shortnames.
			url_news_list = Constans.ROOT_URL
					+ "index.php/Buy_sell_information/searchByBuyOrSell?"
					+ "cid=" + 2 + "&type=" + 1 + "&siteId=3739"
					+ "&start=" + 0 + "&step=" + 10;
			LogUtil.LogE("yn", "ShiChangGongQiuActivity--gongqiu->"
					+ url_news_list);
		} else if (shortName.equals("shangjia")) {
			url_news_list = Constans.ROOT_URL
					+ "index.php/Buy_sell_information/searchByBuyOrSell?"
					+ "cid=" + 2 + "&type=" + 3 + "&siteId=3739"
					+ "&start=" + 0 + "&step=" + 10;
			LogUtil.LogE("yn", "ShiChangGongQiuActivity--shangjia->"
					+ url_news_list);

		}

		// The progress bar is hidden in every case. A null result leaves the list without an
		// adapter; otherwise the parsed entries are appended and a new adapter is set.
		MyTask.BackUI bau = new MyTask.BackUI() {
			@Override
			public void back(String result) {
				pb.setVisibility(View.GONE);
				if (result != null) {
					newsInfos = JsonPaser.getGongQiuListItem(result);
					if (newsInfos != null) {
						newsInfos_result.addAll(newsInfos);
					}

					withPicAdapter = new GongYingAndQiuGouAdapter(
							ShiChangGongQiuActivity.this, newsInfos_result,
							listView);
					listView.setAdapter(withPicAdapter);
				}
			}
		};
		// A local task, distinct from the myTask field, which is used only for load-more.
		MyTask myTask = new MyTask(this, bau);
		myTask.execute(url_news_list);
		// The list becomes child 0 and the progress page child 1; showNext followed by
		// showPrevious ends with the list displayed.
		viewSwitcher.addView(listView);

		viewSwitcher.addView(getLayoutInflater().inflate(
				R.layout.layout_progress_page, null));
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();

		listView.setOnItemClickListener(listener);
	}

	/**
	 * listView 监听接口
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		private RelativeLayout layout;

		/**
		 * listview 中每一个item的单击事件，id 为 -2 时加载更多
		 */
		@Override
		public void onItemClick(AdapterView<?> parentview, View view,
				int postion, long id) {

			// Position 0 is not a data row, so entry n of newsInfos_result sits at position n+1.
			// index is both the offset into the list and the start of the next page.
			int index = postion - 1;
			if (id == -2) {
				pb.setVisibility(View.VISIBLE);

				myTask = new MyTask(ShiChangGongQiuActivity.this,
						new MyTask.BackUI() {
							@Override
							public void back(String result) {
								pb.setVisibility(View.GONE);
								// An empty response ends paging: moreFlag is cleared before the
								// adapter is refreshed and the message is shown.
								if (result == null) {
									Constans.moreFlag = false;
									withPicAdapter.notifyDataSetChanged();
									Toast.makeText(ShiChangGongQiuActivity.this,
											"没有更多的数据", Toast.LENGTH_LONG)
											.show();
								} else {
									newsInfos = JsonPaser
											.getGongQiuListItem(result);

									// A response that parses to null leaves the list unchanged and
									// only shows the same message.
									if (newsInfos != null) {
										newsInfos_result.addAll(newsInfos);
										withPicAdapter.notifyDataSetChanged();
									} else {
										Toast.makeText(
												ShiChangGongQiuActivity.this,
												"没有更多的数据",
												Toast.LENGTH_LONG).show();
									}

								}
							}

						});
				if (shortName.equals("gongqiu")) {
					// Example: clicking the load-more row at position 11 gives index 10 and the
					// URL start=10&step=20. Step grows with index instead of staying at 10.
					String url = Constans.ROOT_URL
							+ "index.php/Buy_sell_information/searchByBuyOrSell?"
							+ "cid=" + 2 + "&type=" + 1 + "&siteId=3739"
							+ "&start=" + index
							+ "&step=" + (index + 10);
					myTask.execute(url);
					LogUtil.LogE("yn", "ShiChangGongQiuActivity--->" + url);
				} else if (shortName.equals("shangjia")) {
					String url = Constans.ROOT_URL
							+ "index.php/Buy_sell_information/searchByBuyOrSell?"
							+ "cid=" + 2 + "&type=" + 3 + "&siteId=3739"
							+ "&start=" + index
							+ "&step=" + (index + 10);
					myTask.execute(url);
					LogUtil.LogE("yn", "ShiChangGongQiuActivity--->" + url);
				}

			} else {
				Intent intent = new Intent(ShiChangGongQiuActivity.this,
						NJLDetails.class);
				// get(postion - 1) uses the same offset as index. The detail screen receives the
				// entry's source URL and a fixed title.
				intent.putExtra("webviewpath", newsInfos_result
						.get(postion - 1).getSrcurl());
				intent.putExtra("title", "行情供求");
				startActivity(intent);
			}

		}
	};

	@Override
	protected void onPause() {
		super.onPause();

		// Sets the shared flag back to true, so a later visit does not start with it cleared by an
		// earlier empty page.
		Constans.moreFlag = true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.syso("返回");
		super.onActivityResult(requestCode, resultCode, data);
	}

}
