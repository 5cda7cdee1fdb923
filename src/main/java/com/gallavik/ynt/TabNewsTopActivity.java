/*
 * Shows a list of news items for the lid and tid passed in the Intent, and loads further pages
 * when the "load more" row is tapped. initViews requests the first page (start 0, end 10) through
 * MyTask. The callback parses the JSON, appends the items to newsInfos_result and attaches a
 * WithPicAdapter built over that same list. Later pages are appended to the same list and shown
 * with notifyDataSetChanged. Tapping a news row opens NJLDetails with that item's source address.
 * The shared Constans.moreFlag is cleared when a page comes back empty and set back to true in
 * onPause.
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
import android.widget.AdapterView.OnItemClickListener;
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
import com.gallavik.ynt.widget.CONST;
import com.gallavik.ynt.widget.Constans;

import java.util.ArrayList;
import java.util.List;

public class TabNewsTopActivity extends Activity{

	String lid;
	String tid;
	MyListView listView;
	ViewSwitcher viewSwitcher;
	WithPicAdapter withPicAdapter;
	private MyTask myTask;
	List<NewsInfo> newsInfos;
	/**
	 * Holds every loaded page. The adapter holds this same list, so appending to it and then
	 * calling notifyDataSetChanged shows the new rows. List row N corresponds to entry N-1.
	 */
	private List<NewsInfo> newsInfos_result = new ArrayList<NewsInfo>();
	String title;
	private ProgressBar pb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.layout_news_top);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		Intent intent = getIntent();
		lid = intent.getStringExtra("lid");
		tid = intent.getStringExtra("tid");
		
		title = intent.getStringExtra("title");
		initViews();
	}

	private void initViews(){
		pb = (ProgressBar)findViewById(R.id.progressBar1);
		pb.setVisibility(View.VISIBLE);
		viewSwitcher = (ViewSwitcher)findViewById(R.id.viewswitcher_news_top);

		// The list is built in code instead of in the layout, and is added to the ViewSwitcher
		// below.
		listView = new MyListView(this);
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setBackgroundResource(R.drawable.lis_bg);
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
		// The first request always asks for start 0 and end 10.
		String url_news_list = CONST.URL_NEWS_LIST + "lid=" + lid + "&tid=" + tid + "&start=" + 0 + "&end=" + 10;
		
		LogUtil.LogE("yn","TabNewsTopActivity--->" +url_news_list);
		MyTask.BackUI bau = new MyTask.BackUI() {
			@Override
			public void back(String result) {
				// The progress bar is hidden even when the result is null; in that case no adapter
				// is set and the list stays empty.
				pb.setVisibility(View.GONE);
				if (result != null) {
					newsInfos = JsonPaser.getNewsListItem(result);
					newsInfos_result.addAll(newsInfos);
					withPicAdapter = new WithPicAdapter(
							TabNewsTopActivity.this, newsInfos_result, listView);
					
					listView.setAdapter(withPicAdapter);
				}
			}
		};
		
		// The request is started before the list is added to the switcher; the callback runs later
		// with the response.
		MyTask myTask2 = new MyTask(this, bau);
		myTask2.execute(url_news_list); 
		
		viewSwitcher.addView(listView);
		viewSwitcher.addView(getLayoutInflater().inflate(R.layout.layout_progress_page, null));
		// Calling showNext and then showPrevious leaves the first child, the news list, on screen,
		// with the progress page behind it.
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();
		
		listView.setOnItemClickListener(listener);
	}

	//点击“加载更多”时加载下一页，点击新闻时进入新闻详情
	private OnItemClickListener listener = new OnItemClickListener() {
		private RelativeLayout layout;

		@Override
		public void onItemClick(AdapterView<?> parentview, View view,
				int postion, long id) {
			// Row 0 is not a news entry, so the position is shifted by one. For example, with 10
			// items loaded, a load-more row at position 11 gives index 10 and requests
			// start=10&end=20.
			int index = postion - 1;
			// An item id of -2 is treated as the load-more row; any other id is treated as a news
			// entry.
			if (id == -2) {
				pb.setVisibility(View.VISIBLE);
				// 点击的是加载更多
				myTask = new MyTask(TabNewsTopActivity.this,
						new MyTask.BackUI() {
					@Override
					public void back(String result) {
						pb.setVisibility(View.GONE);
						if (result == null) {
							// Clears the shared static flag and then redraws; onPause sets it back
							// to true.
							Constans.moreFlag = false;
							withPicAdapter.notifyDataSetChanged();
							Toast.makeText(TabNewsTopActivity.this,
									"无更多数据！", Toast.LENGTH_SHORT)
									.show();
						} else {
							newsInfos = JsonPaser
									.getNewsListItem(result);
							// A response that parses to null leaves the list unchanged and only
							// shows a toast.
							if (newsInfos != null) {
								newsInfos_result.addAll(newsInfos);
								withPicAdapter
								.notifyDataSetChanged();
							} else {
								Toast.makeText(
										TabNewsTopActivity.this,
										"没有更多的数据", Toast.LENGTH_LONG)
										.show();
							}
						}
					}
				});
				String url = CONST.URL_NEWS_LIST 
						+ "lid=" + lid
						+ "&tid=" + tid 
						+ "&start=" + index 
						+ "&end=" + (index + 10);
				
				myTask.execute(url);
				LogUtil.LogE("yn","TabNewsTopActivity--->" +url);
			} else {
				Intent intent = new Intent(TabNewsTopActivity.this,NJLDetails.class);
				// Uses the same one-row offset as index, reading from the accumulated list.
				intent.putExtra("webviewpath",newsInfos_result.get(postion - 1).getSrcurl());
				intent.putExtra("title", title);
				startActivity(intent);
			}

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Resets the shared flag that an empty page may have cleared.
		Constans.moreFlag = true;
	}


	//下拉刷新监听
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
					// 告诉listview数据处理完毕.
					listView.onRefreshComplete();
				}

			}.execute();
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {


		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs; the result is then passed on to the base class unchanged.
		LogUtil.syso("返回");
		super.onActivityResult(requestCode, resultCode, data);
	}

}
