/*
 * Shows a paged list of items read through CONST.URL_NEWS_LIST for the lid and tid extras.
 * onCreate reads lid, tid and title, then initViews may add a fixed header item, sends the request
 * for items 0 to 10 and shows the list in the view switcher. A tap on the item with id -2 fetches
 * the next range and appends it to newsInfos_result. Other taps open NJLDetails, and positions
 * shift by one more row when the title equals the guide title. onPause and a null load-more result
 * share the static Constans.moreFlag.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.setting.GetHost;
import com.gallavik.ynt.adapter.WithNoPicAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.listview.MyListView;
import com.gallavik.ynt.utils.JsonPaser;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.CONST;
import com.gallavik.ynt.widget.Constans;

import java.util.ArrayList;
import java.util.List;

public class TabNewsTopNopictureActivity extends Activity {

	MyListView listView;
	ViewSwitcher viewSwitcher;
	List<NewsInfo> newsInfos;
	private WithNoPicAdapter withnoPicAdapter;
	String lid, tid;
	private ProgressBar pb;
	private MyTask myTask;
	String title;
	/**
	 * Accumulates every loaded row across pages and is the list the adapter is built over; tapped
	 * positions map into it after subtracting the rows ahead of the data.
	 */
	private List<NewsInfo> newsInfos_result = new ArrayList<NewsInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, because Android rejects window features
		// requested once the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final SoftApplication appState = (SoftApplication) getApplication();
		appState.addActivity(this);
		setContentView(R.layout.layout_news_top);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		Intent intent = getIntent();
		lid = intent.getStringExtra("lid");
		tid = intent.getStringExtra("tid");
		title = intent.getStringExtra("title");
		LogUtil.LogE("123", "title==" + title);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sets the shared load-more flag back to true whenever this screen pauses; a null
		// load-more result below is what clears it.
		Constans.moreFlag = true;
	}

	private void initViews() {
		/**
		 * 在创建AsyncTask 填充新闻列表之前现显示 再此页面显示progressibar page 动画
		 */
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.VISIBLE);

		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_news_top);
		listView = new MyListView(this);
		// A null divider removes the separator lines between rows.
		listView.setDivider(null);
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		// Only the guide title gets the extra header item. That is why click handling subtracts 2
		// instead of 1 from positions for that title.
		if (title.equals("办事指南")) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View view = layoutInflater.inflate(R.layout.news_lv_item2,null);
			TextView textView = (TextView) view
					.findViewById(R.id.news_lv_items_title);
			textView.setText("农业生产生活常用电话");
			// The header is added here, before the async callback sets the adapter, because older
			// ListView versions refuse addHeaderView after setAdapter.
			listView.addHeaderView(view);
		}
		// First range: start=0 and end=10.
		String url_news_list = CONST.URL_NEWS_LIST + "lid=" + lid + "&tid="
				+ tid + "&start=" + 0 + "&end=" + 10;

		LogUtil.LogE("url_news_list", "url_news_list " + url_news_list);
		MyTask.BackUI bau = new MyTask.BackUI() {

			@Override
			public void back(String result) {
				pb.setVisibility(View.GONE);
				if (result != null) {

					newsInfos = JsonPaser.getNewsListItem(result);
					// The adapter is created only when parsing yields a list; a null parse shows a
					// toast and leaves the list without an adapter, and a null result skips both.
					if (newsInfos != null) {
						newsInfos_result.addAll(newsInfos);
						withnoPicAdapter = new WithNoPicAdapter(
								TabNewsTopNopictureActivity.this,
								newsInfos_result);
						listView.setAdapter(withnoPicAdapter);
					} else {
						Toast.makeText(TabNewsTopNopictureActivity.this, "没有更多的数据",
								Toast.LENGTH_LONG).show();
					}

				}
			}
		};
		MyTask myTask = new MyTask(this, bau);
		myTask.execute(url_news_list);
		// The list becomes child 0 and the progress page child 1, so showNext then showPrevious
		// leaves the list on screen.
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
			// Position 0 comes before the data, so data row n sits at position n + 1, or n + 2
			// under the guide's extra header.
			index = title.equals("办事指南") ? postion - 2 : postion - 1;
			// An item id of -2 marks the load-more item; any other id is treated as a data row.
			if (id == -2) {
				pb.setVisibility(View.VISIBLE);
				myTask = new MyTask(TabNewsTopNopictureActivity.this,
						new MyTask.BackUI() {

							@Override
							public void back(String result) {
								pb.setVisibility(View.GONE);
								if (result == null) {
									// A null response clears the shared flag, refreshes the
									// adapter and shows a short toast.
									Constans.moreFlag = false;
									withnoPicAdapter.notifyDataSetChanged();
									Toast.makeText(
											TabNewsTopNopictureActivity.this,
											"无更多数据！", Toast.LENGTH_SHORT).show();
								} else {
									newsInfos = JsonPaser
											.getNewsListItem(result);
									if (newsInfos != null) {
										// New rows go into the same newsInfos_result list that was
										// given to the adapter, and the adapter is then notified.
										newsInfos_result.addAll(newsInfos);
										withnoPicAdapter
												.notifyDataSetChanged();
									} else {
										Toast.makeText(
												TabNewsTopNopictureActivity.this,
												"没有更多的数据", Toast.LENGTH_LONG)
												.show();
									}
								}
							}
						});
				// The new range begins at the tapped position minus the rows ahead of the data;
				// with the footer at position 11, start is 10 and end is 20.
				myTask.execute(CONST.URL_NEWS_LIST + "lid=" + lid + "&tid="
						+ tid + "&start=" + index + "&end=" + (index + 10));
			} else {
				// For the guide title, position 1 opens a fixed article URL built from
				// GetHost.getHost(). Later positions map to data row postion - 2, so position 2
				// opens row 0.
				if (title.equals("办事指南")) {
					Intent intent = new Intent(
							TabNewsTopNopictureActivity.this, NJLDetails.class);
					// Position 1 is the added header item
					if (postion == 1) {
						intent.putExtra(
								"webviewpath",
								GetHost.getHost()+"/meilisannong/server/index.php/category_interface/getDetail_1?articleid=27472");
						intent.putExtra("title", title);
						startActivity(intent);
					} else {
						intent.putExtra(
								"webviewpath",
								newsInfos_result.get(postion - 2)
										.getSrcurl());
						intent.putExtra("title", title);
						startActivity(intent);
					}

				} else {
					// Without the extra header, position p maps to row p - 1, so position 1 opens
					// row 0.
					Intent intent = new Intent(
							TabNewsTopNopictureActivity.this, NJLDetails.class);
					intent.putExtra(
							"webviewpath",
							newsInfos_result.get(postion - 1).getSrcurl());
					intent.putExtra("title", title);
					startActivity(intent);
				}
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
