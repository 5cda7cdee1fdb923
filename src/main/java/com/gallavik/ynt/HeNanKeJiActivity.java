/*
 * Shows one issue of a news list chosen by the date, noid and tTitle extras, loading it page by
 * page from Constans.ROOT_URL through MyTask. Each reply is parsed by JsonPaser.getHenanListItem
 * and appended to newsInfos_result, the single list the adapter reads. Tapping the item whose id
 * is -2 fetches the next page, and any other item opens NJLDetails with that entry's source URL.
 * The static Constans.moreFlag is shared state: a failed page load clears it and pausing this
 * screen sets it again.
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

public class HeNanKeJiActivity extends Activity implements OnClickListener{

	private WithNoPicAdapter withnoPicAdapter;
	private String tTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this); 
		setContentView(R.layout.henankeji);
		getIntents();
		initViews();

	}
	
	private void getIntents() {
		Intent intent = getIntent();
		// A missing extra gives null, which string concatenation then writes into the request URL
		// as the text "null".
		date = intent.getStringExtra("date");
		noid = intent.getStringExtra("noid");
		tTitle = intent.getStringExtra("tTitle");
	}

	@Override
	protected void onPause() {
		
		super.onPause();

		// Resets the shared flag that a failed page load clears, so a later list does not inherit
		// a cleared flag from this one.
		Constans.moreFlag = true;
        
	}


	String title;
	ViewSwitcher viewSwitcher;
	MyListView listView;
	List<NewsInfo> newsInfos;
	private String date;
	private String noid;
	private TextView title_tv;

	private void initViews() {


		pb = (ProgressBar)findViewById(R.id.progressBar1);
		pb.setVisibility(View.VISIBLE);
		
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_news_top);
		Button back_bt = (Button) findViewById(R.id.news_view_back);
		back_bt.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.category_title);

		listView = new MyListView(this);
		listView.setDivider(null);
	
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));

		// The first page asks for start=0 and step=10. The title is only filled in once this page
		// parses.
		String url_news_list = Constans.ROOT_URL + "index.php/Buy_sell_information/News?noid=" + noid +"&date="+date
				+"&start="+0+"&step="+10 ;
		LogUtil.LogE("url_news_list", "url_news_list " + url_news_list);
		BackUI bau = new BackUI() {

			@Override
			public void back(String result) {
				pb.setVisibility(View.GONE);
              // A null result only hides the progress bar, so no adapter is created and nothing is
              // shown.
              if (result != null) {
            	newsInfos = JsonPaser.getHenanListItem(result);
          		if (newsInfos != null) {
          			title_tv.setText(date+"期"+tTitle);
          			newsInfos_result.addAll(newsInfos);
          			withnoPicAdapter = new WithNoPicAdapter(HeNanKeJiActivity.this, newsInfos_result);
          			listView.setAdapter(withnoPicAdapter);
          			
          		} else {

          			 Toast.makeText(HeNanKeJiActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
          		}
              }
			}
		};

		 MyTask myTask2 = new MyTask(HeNanKeJiActivity.this,
		 bau);
		 myTask2.execute(url_news_list);
		
		// The list is child 0 and the progress page is child 1. Calling showNext then showPrevious
		// leaves child 0, the list, on screen.
		viewSwitcher.addView(listView);
		viewSwitcher.addView(getLayoutInflater().inflate(R.layout.layout_progress_page, null));
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();
		
		listView.setOnItemClickListener(listener);
	}
	
	private MyTask myTask;
	private ProgressBar pb;
	private List<NewsInfo> newsInfos_result  = new ArrayList<NewsInfo>();
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			}

			
		
	};
	
	
	private OnItemClickListener listener = new OnItemClickListener() {

		private RelativeLayout layout;
		@Override
		public void onItemClick(AdapterView<?> parentview, View view, final int postion, long id) {
			// List positions run one ahead of newsInfos_result, so position 1 maps to entry 0, as
			// the detail branch below also assumes.
			int index = postion - 1;
			// id -2 is the item that loads the next page
			if (id == -2) {
				pb.setVisibility(View.VISIBLE);
				myTask = new MyTask(HeNanKeJiActivity.this,
						new BackUI() {

							@Override
							public void back(String result) {

								pb.setVisibility(View.GONE);



								// Clears the shared moreFlag before redrawing, so anything reading
								// it during the redraw sees that no further pages exist.
								if (result == null) {
									Constans.moreFlag = false;
									withnoPicAdapter.notifyDataSetChanged();
									Toast.makeText(HeNanKeJiActivity.this, "无更多数据！",
											Toast.LENGTH_SHORT).show();
									return;
								} else {
									newsInfos = JsonPaser.getHenanListItem(result);
									if (newsInfos != null) {
										// Appends to the list the existing adapter already holds,
										// so notifyDataSetChanged is enough and no new adapter is
										// made.
										newsInfos_result.addAll(newsInfos);
										withnoPicAdapter.notifyDataSetChanged();
										
									} else {

										Toast.makeText(HeNanKeJiActivity.this,
												"没有更多的数据", Toast.LENGTH_LONG)
												.show();
									}
								}

							}
						});
				String url = Constans.ROOT_URL
				+ "index.php/Buy_sell_information/News?noid="
				+ noid +"&date="+date+ "&start="
				+ index + "&step=" + (index+10);
				myTask.execute(url);

			} else {

				Intent intent = new Intent(HeNanKeJiActivity.this, NJLDetails.class);
				intent.putExtra("webviewpath", newsInfos_result.get(postion - 1).getSrcurl());
				intent.putExtra("title", tTitle);
				startActivity(intent);

			}

		

		}

	};

	@Override
	public void onClick(View v) {
		
		int id=v.getId();
		if (id == R.id.news_view_back) {
			finish();
		}
	}

	

}
