/*
 * Loads a list of dated items from the server in pages of ten and shows them in a custom list
 * view. The first page is requested in initViews. Each parsed page is appended to
 * newsInfos_result, which the single adapter wraps, so later pages only need notifyDataSetChanged.
 * Tapping the row whose id is -2 requests the next page. Any other row opens HeNanKeJiActivity for
 * that item, passing its noid, its date and the title received from the caller.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.adapter.WithNoPicAdapter;
import com.gallavik.ynt.asytask.MyTask;
import com.gallavik.ynt.asytask.MyTask.BackUI;
import com.gallavik.ynt.entity.NewsInfo;
import com.gallavik.ynt.listview.MyListView;
import com.gallavik.ynt.utils.JsonPaser;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.widget.Constans;

import java.util.ArrayList;
import java.util.List;

public class HeNanKeJiMainActivity extends Activity implements OnClickListener {
	
	MyListView listView;
	ViewSwitcher viewSwitcher;
	
	List<NewsInfo> newsInfos;
	
	private WithNoPicAdapter withnoPicAdapter;
	/**
	 * Holds every page loaded so far. The adapter keeps this same list, so pages must be appended
	 * to it rather than replacing it.
	 */
	private List<NewsInfo> newsInfos_result = new ArrayList<NewsInfo>();
	
	private String tTitle;
	String title;
	
	private TextView title_tv;
	private ProgressBar pb;
	
	private MyTask myTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = (SoftApplication) this.getApplication();
		appState.addActivity(this);
		this.setContentView(R.layout.baozhi_main);
		getIntents();
		initViews();
	}
	
	/**
	 * 得到上个页面传递过来的数据
	 */
	private void getIntents() {
		Intent intent = getIntent();
		// Read under the key "ttitle" but forwarded to the detail screen under "tTitle".
		tTitle = intent.getStringExtra("ttitle"); //titles
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Resets the shared static flag to true whenever this screen leaves the foreground; the
		// paging callback clears it when a load returns nothing.
		Constans.moreFlag = true;
	}

	private void initViews() {
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.VISIBLE);
		this.viewSwitcher = (ViewSwitcher) this.findViewById(R.id.viewswitcher_news_top);
		Button back_bt = (Button) findViewById(R.id.news_view_back);
		back_bt.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.category_title);
		listView = new MyListView(this);
		listView.setDivider(null);
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		// The first request always asks for start 0 and step 10.
		String url_news_list = Constans.ROOT_URL + "index.php/Buy_sell_information/getNewsDates?noid=1&start=" + 0
				+ "&step=" + 10;
		LogUtil.LogE("url_news_list", "url_news_list "+url_news_list);
		MyTask.BackUI bau = new MyTask.BackUI() {
			
			@Override
			public void back(String result) {
				// The spinner is hidden even when the result is null; in that case nothing else
				// happens.
				HeNanKeJiMainActivity.this.pb.setVisibility(View.GONE);
				if (result != null) {
					newsInfos = JsonPaser.getBaoZhiDateListItem(result);
					if (newsInfos != null) {
						// The header title is set only once a page has parsed successfully.
						title_tv.setText(tTitle);
						newsInfos_result.addAll(newsInfos);
						withnoPicAdapter = new WithNoPicAdapter(HeNanKeJiMainActivity.this, newsInfos_result);
						listView.setAdapter(withnoPicAdapter);
					} else {
						Toast.makeText(HeNanKeJiMainActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
					}
				}
			} };
		MyTask newsTask = new MyTask(this, bau);
		newsTask.execute(url_news_list);
		
		viewSwitcher.addView(listView);
		viewSwitcher.addView(getLayoutInflater().inflate(R.layout.layout_progress_page, null));
		// Cycling forward and back leaves the first child, the list, on screen, with the progress
		// page held as the second child.
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();
		listView.setOnItemClickListener(listener);
	}
	
	private OnItemClickListener listener = new OnItemClickListener() {
		private RelativeLayout layout;

		@Override
		public void onItemClick(AdapterView<?> parentview, View view, int postion, long id) {
			// Row positions run one ahead of list indexes; the detail branch uses the same offset
			// with newsInfos_result.get(postion - 1).
			int index = postion - 1;
			if (id == -2) {
				pb.setVisibility(View.VISIBLE);
				myTask = new MyTask(HeNanKeJiMainActivity.this, new BackUI() {
					
					@Override
					public void back(String result) {
						pb.setVisibility(View.GONE);
						if (result == null) {
							// A null result clears the shared flag and then refreshes the adapter
							// with its data unchanged.
							Constans.moreFlag = false;
							withnoPicAdapter.notifyDataSetChanged();
							Toast.makeText(HeNanKeJiMainActivity.this, "无更多数据！", Toast.LENGTH_SHORT).show();
						} else {
							newsInfos = JsonPaser.getBaoZhiDateListItem(result);
							if (newsInfos != null) {
								newsInfos_result.addAll(newsInfos);
								withnoPicAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(HeNanKeJiMainActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
							}
						}
					}
				});
				// For example, tapping position 11 gives index 10, so the request asks for
				// start=10&step=20.
				String url = Constans.ROOT_URL + "index.php/Buy_sell_information/getNewsDates?noid=1&start="
					+ (index) + "&step=" + (index + 10);
				myTask.execute(url);
			} else {
				Intent intent = new Intent(HeNanKeJiMainActivity.this, HeNanKeJiActivity.class);
				intent.putExtra("noid", newsInfos_result.get(postion - 1).getNoid());
				intent.putExtra("date", newsInfos_result.get(postion - 1).getTdate());
				intent.putExtra("tTitle", tTitle);
				startActivity(intent);
			}
		}
	};
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
		} };
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.news_view_back:
			finish();
			break;
		}
	}
}
