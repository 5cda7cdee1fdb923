/*
 * Lists places matching a category keyword near the saved location, with pull-to-refresh and
 * load-more paging, and opens a place's web detail page on tap. Searches go through one PoiSearch,
 * and every reply lands in onGetPoiResult, which appends places to poiInfoList and builds or
 * refreshes the NearbyAdapter over that same list. The fields flag, searchInCity and load_Index
 * drive the flow together: a fresh search starts nearby on page 0, an empty first reply switches
 * once to a city-wide search, and paging requests later pages of whichever mode is active. A title
 * tap opens SearchbaiduChangeMapActivity for the same category.
 */
package com.gallavik.ynt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.nxtapp.listview.PullDownListView;
import com.gallavik.nxtapp.listview.PullDownListView.OnRefreshListioner;
import com.gallavik.ynt.adapter.NearbyAdapter;
import com.gallavik.ynt.entity.NearbyData;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

import java.util.ArrayList;

/**
 * @ClassName: SearchbaidumapActivity
 * @Description:周边，点击PO，通过URL显示详情数据
 */
public class SearchbaidumapActivity extends FragmentActivity implements
		OnGetPoiSearchResultListener, OnClickListener,OnRefreshListioner {

	private PoiSearch mPoiSearch;
	private NearbyAdapter adapter;
	private SearchbaidumapActivity context;
	private String lat, lng,city;
	private LatLng geo;
	private String TAG = "SearchbaidumapActivity";
	private SoftApplication app;
	private Util util;
	private TextView tv, ditu;
	private NearbyData nearby;
	private RelativeLayout layout_2;
	private SDKReceiver mReceiver;
	private ListView mListView;
	private PullDownListView mPullDownView;
	/**
	 * Zero-based page number of the current search; onLoadMore and goToNextPage advance it, and
	 * onRefresh resets it to 0.
	 */
	public int load_Index = 0;
	private int radius = 5000;
	/**
	 * 0 for a fresh search started by onCreate or onRefresh, 1 once paging has started; it decides
	 * whether an empty reply may fall back to a city search and whether a new adapter is built.
	 */
	private int flag=0;
	/**
	 * 1 for a nearby search around geo, 0 for a city-wide search; only onRefresh sets it back to
	 * 1.
	 */
	private int searchInCity=1;
	/**
	 * All places shown so far, across pages and across the fallback; the adapter is given this
	 * same list, and row clicks index into it.
	 */
	public ArrayList<PoiInfo> poiInfoList = new ArrayList<PoiInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		app = (SoftApplication) getApplication();
		app.addActivity(this);
		setContentView(R.layout.nearby_baidu);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		nearby = (NearbyData) getIntent().getSerializableExtra("GZ");
		tv = (TextView) findViewById(R.id.category_title);
		tv.setText(nearby.getAppname());
		util = new Util(context);
		lat = util.getFromSp("latitude", "");
		lng = util.getFromSp("longitude", "");
		city=util.getFromSp("city","");
		LogUtil.syso(lat+"    "+lng);
		mPullDownView = (PullDownListView) findViewById(R.id.sreach_list);
		mPullDownView.setRefreshListioner(this);
		mListView = mPullDownView.mListView;
		mPullDownView.setMore(true);
		layout_2 = (RelativeLayout) findViewById(R.id.topic_newsest_pro);
		ditu = (TextView) findViewById(R.id.list_change);
		// Opens the map view of the same category, passing the NearbyData under the same "GZ" key
		// this activity was launched with.
		ditu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.LogE(TAG,"iiiiiiiiiiiiiiiiiiii");
				Intent intent = new Intent(context,SearchbaiduChangeMapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("GZ", nearby);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		geo = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		searchButtonProcess(null);

		// The receiver registered here is unregistered in onDestroy, so the two calls must stay
		// paired.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
		/**
		 * @DescriptionPO列表点击跳转实现
		 */
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.LogE(TAG, "id= position=" + id + "  " + position);
				// An id of -2 is treated as the load-more row rather than a place; it fetches the
				// next page with flag set, so an empty page reports no more data.
				if (id == -2) {
					flag=1;
					goToNextPage(null);
				} else {
					// Place rows sit one position after their index in poiInfoList, so position 1
					// maps to the first place.
					PoiInfo poi = poiInfoList.get(position - 1);
					LogUtil.LogE(TAG, poi.uid);
					if (poi.hasCaterDetails) {

						// Only places with catering details get a detail page, whose web address
						// is built from the place uid and opened in NJLDetails with the category
						// name as title; other places are only logged.
						String url = "http://api.map.baidu.com/place/detail?uid="
								+ poi.uid + "&output=html&src=示例应用";
						LogUtil.LogE(TAG, "**********" + url);
						Intent intent = new Intent(context,
								NJLDetails.class);
						intent.putExtra("webviewpath", url);
						intent.putExtra("flag", "gone");
						intent.putExtra("title", nearby.getAppname());
						startActivity(intent);
					} else
						LogUtil.LogE(TAG, "没有详细页面");
				}

			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_view_back:
			// The accumulated places are cleared before the screen closes.
			poiInfoList.clear();
			finish();
			break;
		}
	}

	/**
	 * 发起周边检索
	 */
	public void searchButtonProcess(View view) {
		LogUtil.LogE("SearchbaidumapActivity", (geo==null) + "");
		mPoiSearch.searchNearby((new PoiNearbySearchOption()).location(geo)
				.radius(radius).keyword(nearby.getParamater()).pageNum(load_Index));
	}
	/**
	 * 城市内搜索
	 */
	public  void  searchInCity(){
		mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city)
				.keyword(nearby.getParamater()).pageNum(load_Index));
	}

	/**
	 * 获取更多的结果
	 * 
	 * @param view
	 */
	public void goToNextPage(View view) {
		load_Index++;
		if(searchInCity==0)
			searchInCity();
		else 
		      searchButtonProcess(null);
	}

	@Override
	public void onDestroy() {
		// The search object is destroyed and the receiver unregistered before the base class
		// finishes destruction.
		mPoiSearch.destroy();
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "成功，查看详情页面", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			// The city fallback runs at most once per fresh search: it needs flag 0 and nearby
			// mode, and setting searchInCity to 0 blocks a repeat. Example: nearby page 0 is empty
			// with flag 0, so a city search runs on page 0; if that is empty too, the toast shows.
			if(flag==0 && searchInCity!=0)
			{
				searchInCity=0;
				searchInCity();
			}else
		     	Toast.makeText(context, "没有更多数据！", Toast.LENGTH_SHORT).show();
			return;
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// New places are appended and earlier pages kept, e.g. two pages of 10 places give 20
			// rows.
			poiInfoList.addAll(result.getAllPoi());
			// The adapter is created for the first result, or whenever none exists yet; later pages
			// just notify it.
			if (flag == 0 || adapter == null) {
				// The adapter receives longitude before latitude.
				adapter = new NearbyAdapter(context, poiInfoList, lng, lat);
				mListView.setAdapter(adapter);
				// The progress layout is hidden once the first results are bound.
				layout_2.setVisibility(View.INVISIBLE);
			}else
			adapter.notifyDataSetChanged();
			return;

		}

	}

	/**
	 * 构造广播监听类，监听网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			LogUtil.LogD("SearchbaidumapActivity", "action: " + s);
			if (s.equals("network error"))
			{
				Toast.makeText(context, "网络出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onRefresh() {
		// A refresh starts over: places cleared, page 0, flag 0 and nearby mode, so the city
		// fallback can happen again.
		poiInfoList.clear();
		load_Index = 0;
		flag = 0;
		searchInCity = 1;
		searchButtonProcess(null);
	}

	@Override
	public void onLoadMore() {
		// a page request: an empty result then shows "no more data" instead of switching searches
		flag=1;
		// Example: after page 0 has loaded, the first load-more requests page 1.
		load_Index++;
		// While paging the city search, the load-more footer is reset here as well.
		if(searchInCity==0)
		{
			searchInCity();
			mPullDownView.onLoadMoreComplete();
			mPullDownView.setMore(true);
		}
		else{
		searchButtonProcess(null);
		// The search call only sends the request and its reply comes later through onGetPoiResult,
		// so the footer is reset right after sending, not after the data arrives.
		mPullDownView.onLoadMoreComplete();
		mPullDownView.setMore(true);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		}
		
	}
}
