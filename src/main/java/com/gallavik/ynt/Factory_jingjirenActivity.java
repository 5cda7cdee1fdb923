/*
 * Shows a paged list from the jingjiren endpoint, filtered only by the stored map coordinates,
 * with pull-to-refresh and load-more driven by PullDownListView. onCreate calls getMyIntent to set
 * the first-page path, then fetches it. Each response is parsed as a NewsRoot whose list_data
 * holds the Datas array, and those items are kept in the static datas_result. onRefresh, after a
 * 1.5 second delay, empties the list and requests the first page again. onLoadMore requests the
 * window that starts at the current item count and appends whatever comes back.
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
import com.gallavik.ynt.adapter.ListViewJJRAdapter;
import com.gallavik.ynt.entity.Datas;
import com.gallavik.ynt.entity.NewsRoot;
import com.gallavik.ynt.gongqiu.util.Constans;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class Factory_jingjirenActivity extends Activity implements OnRefreshListioner {
	private static String TAG = "FactoryActivity";
	private PullDownListView mPullDownView;
	private ListView mListView;
	private Context context;
	/**
	 * A static list shared by every instance of this class and given to the adapter; onCreate
	 * swaps in a fresh one, so earlier items are dropped each time the activity is created.
	 */
	public static List<Datas> datas_result = null;
	/**
	 * Holds only the last parsed page; each response overwrites it.
	 */
	List<Datas> datas;
	ListViewJJRAdapter withPicAdapter;
	/**
	 * Built on the main thread along with the activity, so runnables posted here with a delay can
	 * update the views.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Progress overlay; it stays visible if the first response is null or contains no list.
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
		// Created before the request so that its callbacks have a list to fill.
		datas_result = new ArrayList<Datas>();
		// Has to run first because it sets path.
		getMyIntent();
		
		// First page; withPicAdapter is set here or by a refresh, and load-more calls
		// notifyDataSetChanged on it.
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
						// A null parse leaves withPicAdapter unset until a refresh succeeds.
						datas = JsonPaser.getArrayDatas(Datas.class, news.getList_data());
						if (datas != null) {
							datas_result.addAll(datas);
							withPicAdapter = new ListViewJJRAdapter(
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
	 * The path carries only map, a "longitude,latitude" pair from shared preferences with fallback
	 * values, plus the window start=0, end=10. With nothing stored, the query ends in
	 * ?map=116.342254,39.85720&start=0&end=10.
	 */
	private void getMyIntent() {

		Intent intent = getIntent();
		String longitude = util.getFromSp("longitude", "116.342254");
		String latitude = util.getFromSp("latitude", "39.85720");
		
		zuobiao = longitude+","+latitude;
		sitid = intent.getStringExtra("sitid");
		kids = intent.getStringExtra("kids");
		
			path = Constans.xumu_jingjiren_URL+
					"?map="+zuobiao+
					"&start=" + 0 + "&end=" + 10;
		
		LogUtil.LogE(TAG, "path=="+path);

	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Cleared before the request, so a failed refresh leaves the list empty.
				datas_result.clear();
				// The adapter may still be null if no first page arrived; otherwise the emptied
				// list is shown right away.
				if (withPicAdapter != null) {
					withPicAdapter.notifyDataSetChanged();
				}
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
										// A successful response that parses to no list also leaves
										// the list empty, with only a toast shown.
										if (datas != null) {
											datas_result.addAll(datas);
											LogUtil.LogE(TAG, "datas_result.size=="+datas_result.size());
											mPullDownView.onRefreshComplete();
											mPullDownView.setMore(true);
											// Installs the adapter when onCreate never did.
											if (withPicAdapter == null) {
												withPicAdapter = new ListViewJJRAdapter(
														context, datas_result);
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
				// The next window begins at the item count: with 20 items held the request asks
				// for start=20, end=30, a page of 10 like the first.
				int i = datas_result.size();
				int j = i+ 10;
				String more_url;
				
				  more_url = Constans.xumu_jingjiren_URL+  "?map="+zuobiao+"&start=" + i+ "&end=" + j;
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
								// A null or empty page means there is nothing more; the user gets
								// a toast and the list is left unchanged.
								if (datas != null && datas.size()!=0) {
									LogUtil.LogE(TAG, datas.size()+"&&"+datas);
                                     datas_result.addAll(datas);						
									withPicAdapter
											.notifyDataSetChanged();
								} else {
									Toast.makeText(context, "没有更多的数据！",Toast.LENGTH_SHORT).show();
								}
								// Ends the load-more state on both branches; the failure handler
								// below does the same.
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
	 * Opens NJLDetails with the tapped entry's srcurl and the title shown on this screen.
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
	 * The back view closes the activity; any other id does nothing.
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
