/*
 * Shows a paged list of entries for the site id passed in the intent, optionally narrowed by a
 * kids value, with pull-to-refresh and load-more driven by PullDownListView. onCreate wires up the
 * list view, calls getMyIntent to build the first-page path from intent extras and stored
 * coordinates, then fetches that page and parses it into datas_result, which backs the adapter.
 * onRefresh requests the same first page again after a 1.5 second delay and replaces the list
 * contents. onLoadMore asks for the window that starts at the current item count and appends it.
 * Each response is parsed as a NewsRoot whose list_data holds the Datas array.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.http.NxtRestClient;
import com.gallavik.nxtapp.json.JsonPaser;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.nxtapp.listview.PullDownListView.OnRefreshListioner;
import com.gallavik.ynt.adapter.ListViewMSAdapter;
import com.gallavik.ynt.entity.Datas;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class FactoryActivity extends Activity implements OnRefreshListioner {
	private static String TAG = "FactoryActivity";
	private PullDownListView mPullDownView;
	private ListView mListView;
	private Context context;
	/**
	 * Static, so every instance of this class shares it; onCreate replaces it with a new empty
	 * list, and the adapter is handed this same list, so changes made to it show after
	 * notifyDataSetChanged.
	 */
	public static List<Datas> datas_result = null;
	/**
	 * Holds only the last parsed page; each response overwrites it before its items are copied
	 * into datas_result.
	 */
	List<Datas> datas;
	ListViewMSAdapter withPicAdapter;
	/**
	 * Created on the main thread while the activity is built, so the delayed refresh and load-more
	 * runnables run there and can touch the views.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Progress overlay; it is hidden when the first page yields data or the request fails, but it
	 * stays visible when the response is null or parses to no list.
	 */
	private RelativeLayout layout_2;
	private Util util;
	private TextView tv;
	private String title;
	private String path;
	private String kids;
	private String zuobiao;
	private String sitid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SoftApplication appState = ((SoftApplication) getApplication());
		appState.addActivity(this);
		setContentView(R.layout.factory);
		context = this;
		util = new Util(context);
		tv = (TextView) findViewById(R.id.category_title);
		title = getIntent().getStringExtra("title_id");
		tv.setText(title);
		layout_2 = (RelativeLayout) findViewById(R.id.relative_pro);
		mPullDownView = (PullDownListView) findViewById(R.id.sreach_list);
		mPullDownView.setRefreshListioner(this);
		mPullDownView.setMore(true);
		mListView = mPullDownView.mListView;
		// Must exist before the request below, since its callbacks add to it.
		datas_result = new ArrayList<Datas>();
		// Sets path, so it has to run before the first request uses it.
		getMyIntent();
		
		// First page; the adapter is created here or by a refresh, so load-more assumes one of
		// them already succeeded.
		NxtRestClient.get(path, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtil.LogE(TAG, content);
				if (content == null) {
					Toast.makeText(context, "无数据，请检查网络是否连接！",
							Toast.LENGTH_SHORT).show();
				} else {
					 NewsRoot news = (NewsRoot) JsonPaser
								.getObjectDatas(NewsRoot.class, content);
						// A null result means the response held no parseable list, and then the
						// adapter is not created.
						datas = JsonPaser.getArrayDatas(Datas.class, news.getList_data());
						if (datas != null) {
							datas_result.addAll(datas);
							withPicAdapter = new ListViewMSAdapter(
									context, datas_result);
							mPullDownView.setMore(true);
							mListView.setAdapter(withPicAdapter);
							LogUtil.LogE(TAG, "datas_result.size=="
									+ datas_result.size());
						
							layout_2.setVisibility(View.INVISIBLE);
						} else {
							Toast.makeText(context, "暂无数据",
									Toast.LENGTH_SHORT).show();
						}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				layout_2.setVisibility(View.INVISIBLE);
			}
		});
		
		
	}

	/**
	 * Builds the first-page path: kid is the sitid extra, map is a "longitude,latitude" pair read
	 * from shared preferences with fallback values, and the window is start=0, end=10. With
	 * nothing stored, zuobiao becomes "116.342254,39.85720".
	 */
	private void getMyIntent() {

		Intent intent = getIntent();
		String longitude = util.getFromSp("longitude", "116.342254");
		String latitude = util.getFromSp("latitude", "39.85720");
		
		zuobiao = longitude+","+latitude;
		sitid = intent.getStringExtra("sitid");
		kids = intent.getStringExtra("kids");
		// Without a kids extra, the kids parameter is left out of the query entirely.
		if (kids!=null) {
			path = Constans.xumu_URL + "kid="
					+ sitid + "&kids=" + kids +
					"&map="+zuobiao+
					"&start=" + 0 + "&end=" + 10;
		}else{
			path = Constans.xumu_URL + "kid="
					+ sitid + "&map="+zuobiao+"&start=" + 0+ "&end=" + 10;
		}
		
		LogUtil.LogE(TAG, "path=="+path);

	}

	@Override
	public void onRefresh() {
		// The request is sent 1.5 seconds after the pull gesture, and onRefreshComplete is called
		// on every outcome so the header resets.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Cleared only when new data arrives, so on failure or a null result the old items
				// stay.
				NxtRestClient.get(path, null,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								LogUtil.LogE(TAG, content);
								if (content == null) {
									Toast.makeText(context, "无数据，请检查网络是否连接！",
											Toast.LENGTH_SHORT).show();
									mPullDownView.onRefreshComplete();
								} else {
									 NewsRoot news = (NewsRoot) JsonPaser
												.getObjectDatas(NewsRoot.class, content);
										datas = JsonPaser.getArrayDatas(Datas.class, news.getList_data());
										if (datas != null) {
											datas_result.clear();
											datas_result.addAll(datas);
											LogUtil.LogE(TAG, "datas_result.size=="+datas_result.size());
											mPullDownView.onRefreshComplete();
											mPullDownView.setMore(true);
											// The adapter is still null if the first load in
											// onCreate produced no data, so the first successful
											// refresh installs it.
											if (withPicAdapter == null) {
												withPicAdapter = new ListViewMSAdapter(context, datas_result);
												mListView.setAdapter(withPicAdapter);
											} else {
												withPicAdapter
														.notifyDataSetChanged();
											}
										} else {
											Toast.makeText(context, "暂无数据",Toast.LENGTH_SHORT).show();
											mPullDownView.onRefreshComplete();
										}
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);
								mPullDownView.onRefreshComplete();

							}
						});
			}
		}, 1500);

	}
	
	
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// The next window starts at the number of items already held: with 10 items
				// loaded, the request asks for start=10, end=20.
				int i = datas_result.size();
				int j = i+ 10;
				String more_url;
				if (kids!=null) {
					 more_url = Constans.xumu_URL + "kid="
								+ sitid + "&kids=" + kids +
								"&map="+zuobiao+
								"&start=" + i + "&end=" + j;
				}else{
					more_url = Constans.xumu_URL + "kid="
							+ sitid + "&map="+zuobiao+"&start=" + i+ "&end=" + j;
				}
				LogUtil.LogI(TAG, more_url);
				
				NxtRestClient.get(more_url, null,new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.LogE(TAG, content);
						if (content == null) {
							Toast.makeText(context, "无数据，请检查网络是否连接！",
									Toast.LENGTH_SHORT).show();
						} else {
							 NewsRoot news = (NewsRoot) JsonPaser
										.getObjectDatas(NewsRoot.class, content);
								datas = JsonPaser.getArrayDatas(Datas.class, news.getList_data());
								// An empty page is treated like a null one and reported as no more
								// data.
								if (datas != null && datas.size()!=0) {
									LogUtil.LogE(TAG, datas.size()+"&&"+datas);
                                     datas_result.addAll(datas);						
									withPicAdapter
											.notifyDataSetChanged();
								} else {
									Toast.makeText(context, "没有更多的数据！",Toast.LENGTH_SHORT).show();
								}
								// Runs whether or not data arrived and keeps load-more enabled; a
								// null response skips it.
								mPullDownView.onLoadMoreComplete();
								mPullDownView.setMore(true);
						}
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						mPullDownView.onLoadMoreComplete();
					}
				});
			}
		}, 1500);

	}
	/**
	 * Opens NJLDetails with the tapped entry's srcurl and this screen's title.
	 */
	class TopicOnclickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parentview, View view,
				int postion, long id) {

			
			Intent intent = new Intent(context, NJLDetails.class);
			// the list position is offset by 2 relative to datas_result
			intent.putExtra("webviewpath", datas_result.get(postion-2).getSrcurl());
			intent.putExtra("title", title);
			startActivity(intent);
		}

	}

	/**
	 * Only the back view has an action, which closes this activity; other ids are ignored.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.news_view_back:
			finish();
			break;
		default:
			break;
		}
	}

	
}
