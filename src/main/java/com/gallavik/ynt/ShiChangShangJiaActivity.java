/*
 * Shows a paged list of buy/sell entries for one of two categories, chosen by the "shortname"
 * extra ("gongqiu" or "shangjia"). onCreate reads the extra, then initViews builds a MyListView,
 * builds the first-page request URL and starts a MyTask. That task's callback parses the JSON with
 * JsonPaser and appends the items to newsInfos_result, which backs a WithPicAdapter. Clicking a
 * row whose id is -2 fetches more items, using the click position as the start offset, and appends
 * them to the same list. Clicking any other row opens NJLDetails with that item's srcurl.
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

public class ShiChangShangJiaActivity extends Activity {	
	/**
	 * Each load-more click replaces this with a fresh MyTask, because an AsyncTask instance can be
	 * executed only once.
	 */
	private MyTask myTask;

	private String shortName; 
	String cid;
	String title;
	String type;
	MyListView listView;
	WithPicAdapter withPicAdapter;
	ViewSwitcher viewSwitcher;
	private String url_news_list;
	List<NewsInfo> newsInfos;
	private ProgressBar pb;
	/**
	 * Collects every page fetched so far, and the adapter is given this same list. Appending and
	 * then calling notifyDataSetChanged therefore shows new rows without building a new adapter.
	 */
	private List<NewsInfo> newsInfos_result = new ArrayList<NewsInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication)getApplication()); 
	    appState.addActivity(this); 
		setContentView(R.layout.layout_news_top);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		// This must run before initViews, which branches on shortName. A missing extra leaves
		// shortName null, and the equals call in initViews then throws a NullPointerException.
		getIntents();
		initViews();
	}
	private void getIntents() {
		shortName = getIntent().getStringExtra("shortname");
	}
	private void initViews() {
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		pb.setVisibility(View.VISIBLE);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher_news_top);
		/**
		 * 建立listview，之后添加进ViewSwitcher
		 */
		listView = new MyListView(this);
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setBackgroundResource(R.drawable.lis_bg);
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
		
		/**
		 * 根据shortname来拼接相应的数据地址
		 */
		if(shortName.equals("gongqiu")){
			//供求的cid是2，小分类是1
			url_news_list = Constans.ROOT_URL+ "index.php/Buy_sell_information/searchByBuyOrSell?"+"cid="+2+"&type="+1+"&siteId="+"3739"+"&start="+0+"&step="+10;
			LogUtil.LogE("yn", "ShiChangGongQiuActivity--->"+url_news_list);
		}else if(shortName.equals("shangjia")){
			//商家的cid是2，小分类是3
			url_news_list = Constans.ROOT_URL+ "index.php/Buy_sell_information/searchByBuyOrSell?"+"cid="+2+"&type="+3+"&siteId="+"3739"+"&start="+0+"&step="+10;
			LogUtil.LogE("yn", "ShiChangGongQiuActivity--->"+url_news_list);
		}
		
		// The progress bar is hidden whatever the outcome. With a null result no adapter is set,
		// so the list stays empty.
		MyTask.BackUI backUi=new MyTask.BackUI() {
			
			@Override
			public void back(String result) {
				pb.setVisibility(View.GONE);
				if(result != null){
					newsInfos = JsonPaser.getNewsListItem(result);
					// The parser may return null for a non-null result, so only a non-null list
					// is added.
					if(newsInfos != null){
						// On the first page newsInfos_result starts empty, so after this call it
						// holds exactly the parsed items.
						newsInfos_result.addAll(newsInfos);
					}
					withPicAdapter = new WithPicAdapter(ShiChangShangJiaActivity.this, newsInfos_result, listView);
					listView.setAdapter(withPicAdapter);
					
					
				}
			}
		};
		MyTask newsTask = new MyTask(ShiChangShangJiaActivity.this, backUi);
		newsTask.execute(new String[] { url_news_list });
		// The list becomes switcher child 0 and the progress page becomes child 1. Calling
		// showNext and then showPrevious leaves child 0, the list, on screen.
		viewSwitcher.addView(listView);
		viewSwitcher.addView(getLayoutInflater().inflate(R.layout.layout_progress_page, null));
		viewSwitcher.showNext();
		viewSwitcher.showPrevious();
		
		/**
		 * 为listview设置监听器
		 */
		listView.setOnItemClickListener(listener);
	}
	
	private MyListView.OnRefreshListener refreshListener=new MyListView.OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			new AsyncTask<Void, Void, Void>(){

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
				
			}.execute(new Void[] { null });
		}
	};
	
	
	@Override
	protected void onPause() {
		super.onPause();
		Constans.moreFlag = true;
	}
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 LogUtil.syso("返回");
	        super.onActivityResult(requestCode, resultCode, data);
	        
	 }  
	 Handler handler = new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			}
	 };
	 
	 /**
	  * 设置listview的监听器
	  */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		private RelativeLayout layout;
		@Override
		public void onItemClick(AdapterView<?> parentview, View view, int postion, long id) {
			// Positions are offset by one, so position 1 maps to element 0. For example, with 10
			// items loaded, a footer click at position 11 gives ii = 10.
			int ii = postion -1;
			
			
			
			/**
			 * id为-2时加载下一页数据
			 */
				if(id == -2){
					pb.setVisibility(View.VISIBLE);
					myTask = new MyTask(ShiChangShangJiaActivity.this, new MyTask.BackUI() {
						
						@Override
						public void back(String result) {
							pb.setVisibility(View.GONE);
							// A null result clears the shared Constans.moreFlag. onPause sets it
							// back to true.
							if (result == null) {
								Constans.moreFlag = false;
								withPicAdapter.notifyDataSetChanged();
								Toast.makeText(ShiChangShangJiaActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
							}else {
									// A non-null response that parses to null shows the same
									// toast, but leaves moreFlag unchanged.
									newsInfos = JsonPaser.getNewsListItem(result);
			                        if(newsInfos != null){
	                                  newsInfos_result.addAll(newsInfos);
	                                  withPicAdapter.notifyDataSetChanged();
									}else{
										Toast.makeText(ShiChangShangJiaActivity.this, "没有更多的数据", Toast.LENGTH_LONG).show();
									}
								
							}
						}
					});
					
					
					
					
					// The URL is built only after the task exists. Continuing the example, ii = 10
					// gives start=10 and step=20. If shortName matches neither value, the task is
					// created but never executed.
					if(shortName.equals("gongqiu")){
						String url = Constans.ROOT_URL+ "index.php/Buy_sell_information/searchByBuyOrSell?"+"cid="+2+"&type="+1+"&siteId="+"3739"+"&start="+ii+"&step="+(ii+10);
						myTask.execute(new String[] { url });
						LogUtil.LogE("yn", "ShiChangGongQiuActivity--->"+url);
					}else if(shortName.equals("shangjia")){
						String url = Constans.ROOT_URL+ "index.php/Buy_sell_information/searchByBuyOrSell?"+"cid="+2+"&type="+3+"&siteId="+"3739"+"&start="+ii+"&step="+(ii+10);
						myTask.execute(new String[] { url });
						LogUtil.LogE("yn", "ShiChangGongQiuActivity--->"+url);
					}
				}else{
					/**
					 * 获得所点条目的srcurl，从而展示相应的内容
					 */
					Intent intent = new Intent(ShiChangShangJiaActivity.this,NJLDetails.class);
					// postion-1 maps the clicked row to its element in newsInfos_result.
					intent.putExtra("webviewpath", newsInfos_result.get(postion-1).getSrcurl());
					intent.putExtra("title", "行情供求");
					startActivity(intent);
				}
				
			
		}
	};
}
