/*
 * Shows a paged list of entries fetched from the searchByBuyOrSell endpoint for the type and cid
 * passed in the launching intent. onCreate reads the extras, then initViews builds the list, sends
 * the first request for rows 0 to 10 and shows the list inside the view switcher. A tap on the
 * item with id -2 requests the next page and appends it to newsInfos_result, the list handed to
 * the adapter. Any other tap opens NJLDetails with that row's source URL. Constans.moreFlag is
 * shared static state: a null load-more result clears it and onPause sets it back to true.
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
import com.gallavik.ynt.adapter.WithPicAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.listview.MyListView;
import com.gallavik.ynt.utils.JsonPaser;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.ArrayList;
import java.util.List;

public class TabNewsTopForCandMActivity extends Activity {

	MyListView listView;
	ViewSwitcher viewSwitcher;
	List<NewsInfo> newsInfos;
	WithPicAdapter withPicAdapter;
	private int cid;
	private int type;
	private MyTask myTask;
	String lid, tid;
	private ProgressBar pb;
	String title;
	/**
	 * Holds every row loaded so far across pages; the first load and each load-more append to it,
	 * and tapped positions index into it after subtracting the one row ahead of the data.
	 */
	private List<NewsInfo> newsInfos_result = new ArrayList<NewsInfo>();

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
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.layout_news_top);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		getIntents();
		initViews();
	}

	private void getIntents() {
		Intent intent = getIntent();
		// Both numeric extras default to 1 when absent; title may be null and is only forwarded to
		// the detail screen.
		type = intent.getIntExtra("type", 1);
		cid = intent.getIntExtra("cid", 1);
		title = intent.getStringExtra("title");
	}

	private void initViews() {
		/**
		 * 在创建AsyncTask 填充新闻列表之前现显示 再此页面显示progressibar page 动画
		 */
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.VISIBLE);

		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_news_top);
		listView = new MyListView(this);
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setBackgroundResource(R.drawable.lis_bg);
		listView.setDivider(this.getResources().getDrawable(
				R.drawable.list_divider_line));
		// First page: start is 0 and step is 10. The load-more request reuses the same parameter
		// names with shifted values.
		String main_url = Constans.ROOT_URL
				+ "index.php/Buy_sell_information/searchByBuyOrSell?"
				+ "type=" + type + "&cid=" + cid + "&start=" + 0 + "&step=" + 10;
		LogUtil.LogE("yn", "TabNewsTopActivity--->" + main_url);
		MyTask.BackUI bau = new MyTask.BackUI() {
			@Override
			public void back(String result) {
				pb.setVisibility(View.GONE);
				// A null result only hides the progress bar, so no adapter is set and the list
				// stays empty.
				if (result != null) {
					newsInfos = JsonPaser.getNewsListItem(result);
					if (newsInfos != null) {
						newsInfos_result.addAll(newsInfos);
					}
					// The adapter is built even when parsing returns null, in which case it wraps
					// the still empty newsInfos_result.
					withPicAdapter = new WithPicAdapter(
							TabNewsTopForCandMActivity.this, newsInfos_result,
							listView);
					listView.setAdapter(withPicAdapter);
				}
			}
		};
		MyTask myTask = new MyTask(this, bau);
		myTask.execute(main_url);
		// The list becomes child 0 and the progress page child 1, so showNext followed by
		// showPrevious ends with the list displayed.
		viewSwitcher.addView(listView);
		// 添加进度条页面
		viewSwitcher.addView(getLayoutInflater().inflate(
				R.layout.layout_progress_page, null));
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();
		listView.setOnItemClickListener(listener);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Resets the shared load-more flag each time this screen pauses, so a screen shown later
		// starts with it set even if this one ran out of data.
		Constans.moreFlag = true;
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		private RelativeLayout layout;

		@Override
		public void onItemClick(AdapterView<?> parentview, View view,
				int postion, long id) {
			int index;
			// Position 0 precedes the data, so data row n sits at position n + 1; the detail
			// branch uses the same offset to pick the row.
			index = postion - 1;
			// An item id of -2 marks the load-more item; every other id is treated as a data row.
			if (id == -2) {
				String url;
				pb.setVisibility(View.VISIBLE);
				myTask = new MyTask(TabNewsTopForCandMActivity.this,
						new MyTask.BackUI() {
							@Override
							public void back(String result) {
								pb.setVisibility(View.GONE);
								if (result == null) {
									// This is the only place in this screen that sets the shared
									// flag false, and it happens before the adapter is refreshed.
									Constans.moreFlag = false;
									withPicAdapter.notifyDataSetChanged();
									Toast.makeText(TabNewsTopForCandMActivity.this,
											"没有更多的数据", Toast.LENGTH_LONG).show();
								} else {
									newsInfos = JsonPaser.getNewsListItem(result);
									if (newsInfos != null) {
										// New rows go into the same newsInfos_result list that was
										// passed to the adapter, and the adapter is then notified.
										newsInfos_result.addAll(newsInfos);
										withPicAdapter.notifyDataSetChanged();
									} else {
										Toast.makeText(
												TabNewsTopForCandMActivity.this,
												"没有更多的数据", Toast.LENGTH_LONG)
												.show();
									}
								}
							}
						});
				// Example: the load-more item at position 11 gives index 10, so start=10 and
				// step=20; step is index + 10, so it grows with each page.
				url = Constans.ROOT_URL
						+ "index.php/Buy_sell_information/searchByBuyOrSell?"
						+ "type=" + type + "&cid=" + cid + "&start=" + index
						+ "&step=" + (index + 10);
				myTask.execute(url);
				LogUtil.LogE("yn", "TabNewsTopActivity--->" + url);
			} else {

				Intent intent = new Intent(TabNewsTopForCandMActivity.this,
						NJLDetails.class);
				intent.putExtra("webviewpath",
						newsInfos_result.get(postion - 1).getSrcurl());
				intent.putExtra("title", title);
				startActivity(intent);
			}

			return;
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
