/*
 * Shows a paged ranking list from CONST.URL_RANK_LIST for a fixed siteid, parsed with
 * JsonPaser.getCommenList. onCreate also stores the active network info, then initViews sends the
 * first request for items 0 to 10 and shows the list in the view switcher. A tap on the item with
 * id -2 fetches the next range and appends it to newsInfos_result. Any other tap opens NJLDetails
 * with the row's source URL and a title that getRealName derives from the row's cname code. This
 * screen extends AbsMainActivity and never touches Constans.moreFlag.
 */
package com.gallavik.ynt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import com.gallavik.nxtapp.AbsMainActivity;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.adapter.WithPicAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.listview.MyListView;
import com.gallavik.ynt.utils.JsonPaser;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.CONST;

import java.util.ArrayList;
import java.util.List;

public class TabRankActivity extends AbsMainActivity {

	MyListView listView;
	ViewSwitcher viewSwitcher;
	List<NewsInfo> newsInfos;
	WithPicAdapter withPicAdapter;
	String lid, tid;
	private MyTask myTask;
	private ProgressBar pb;
	String title;
	/**
	 * Accumulates every loaded row across pages; the adapter is built over it, and tapped
	 * positions map into it as position minus one.
	 */
	private List<NewsInfo> newsInfos_result = new ArrayList<NewsInfo>();
	NetworkInfo isNetWork;

	// Waits one second, then ends the list's refresh state
	private MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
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
			}.execute();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must precede setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.rank_ui);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		ConnectivityManager cwjManager;
		cwjManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active; the result is only stored
		// in isNetWork.
		isNetWork = cwjManager.getActiveNetworkInfo();
		initViews();
	}

	private void initViews() {

		pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.VISIBLE);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_news_top);
		listView = new MyListView(this);
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setBackgroundResource(R.drawable.lis_bg);
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.list_divider_line));
		// First range: start=0 and end=10, with the siteid segment joined by a leading &.
		String url_news_list = CONST.URL_RANK_LIST + "&siteid="
				+ "3739" + "&start=" + 0 + "&end=" + 10;
		LogUtil.LogE("url_news_listpath", url_news_list);
		MyTask.BackUI bau = new MyTask.BackUI() {

			@Override
			public void back(String result) {
				pb.setVisibility(View.GONE);
				if (result != null) {
					newsInfos = JsonPaser.getCommenList(result);
					// The first result is added only when the parser returns a list, as in the load-more path.
					if (newsInfos != null) {
						newsInfos_result.addAll(newsInfos);
					}
					// The adapter is created for any non-null response and wraps an empty list if
					// parsing returned null.
					withPicAdapter = new WithPicAdapter(
							TabRankActivity.this, newsInfos_result, listView);
					listView.setAdapter(withPicAdapter);
				}
			}
		};
		MyTask myTask2 = new MyTask(this, bau);
		myTask2.execute(url_news_list);
		// The list becomes child 0 and the progress page child 1, so showNext then showPrevious
		// ends on the list.
		viewSwitcher.addView(listView);
		// 添加进度条页面
		viewSwitcher.addView(getLayoutInflater().inflate(
				R.layout.layout_progress_page, null));
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();
		listView.setOnItemClickListener(listener);

	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		private RelativeLayout layout;

		@Override
		public void onItemClick(AdapterView<?> parentview, View view,
				int postion, long id) {
			int index;
			// Position 0 precedes the data, so data row n sits at position n + 1; the detail
			// branch applies the same offset.
			index = postion - 1;
			// An item id of -2 marks the load-more item; every other id is treated as a data row.
			if (id == -2) {
				pb.setVisibility(View.VISIBLE);
				myTask = new MyTask(TabRankActivity.this,
						new MyTask.BackUI() {

							@Override
							public void back(String result) {
								pb.setVisibility(View.GONE);
								// A null load-more response is reported as a network problem with
								// a short toast, and the rows already loaded are left as they are.
								if (result == null) {
									Toast.makeText(
											TabRankActivity.this,
											"网络不好，请确认网络信号正常后再次连接！",
											Toast.LENGTH_SHORT).show();
								} else {
									newsInfos = JsonPaser
											.getCommenList(result);
									if (newsInfos != null) {
										newsInfos_result.addAll(newsInfos);
										withPicAdapter
												.notifyDataSetChanged();
									} else {
										Toast.makeText(
												TabRankActivity.this,
												"没有更多的数据", Toast.LENGTH_LONG)
												.show();
									}
								}
							}
						});
				// Example: load-more at position 11 gives index 10, so start=10 and end=20.
				String url = CONST.URL_RANK_LIST
						+ "siteid="+"3739"+"&start="+index+"&end="+(index+10);
				myTask.execute(url);
				LogUtil.LogE("TabRank_url", url);
			} else {
				Intent intent = new Intent(TabRankActivity.this,
						NJLDetails.class);
				intent.putExtra("webviewpath",
						newsInfos_result.get(postion - 1).getSrcurl());
				// The row's cname code, not a title from the intent, decides the title passed to
				// the detail screen.
				String titlepath = newsInfos_result.get(postion -1).getCname();
				intent.putExtra("title", getRealName(titlepath));
				startActivity(intent);
			}

			return;
		}

		// Maps a column code to its display title
		private String getRealName(String titlepath) {
			String reailname;
			// Codes are compared with equals, so they must match exactly, case included; any
			// unmatched code gets the final fallback title.
			if (titlepath.equals("mlxc")) {
				reailname = "魅力乡村";
			} else if (titlepath.equals("cyzf")) {
				reailname = "创业致富";
			} else if (titlepath.equals("shbk")) {
				reailname = "生活百科";
			} else if (titlepath.equals("nykj")) {
				reailname = "农业科技";
			} else if (titlepath.equals("zcfg")) {
				reailname = "政策法规";
			} else {
				reailname = "益农通";
			}
			return reailname;
		}

	};
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message arg0) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.syso("返回");
		super.onActivityResult(requestCode, resultCode, data);
	}
}
