/*
 * Shows places matching a category keyword as markers on a Baidu map, around the location saved in
 * preferences. onCreate reads the NearbyData from the intent and the saved latitude, longitude and
 * city, then starts a nearby search, and every result comes back through onGetPoiResult. An empty
 * first result switches once to a city-wide search, a successful one redraws the map overlay, and
 * a title tap fetches the next page in the current mode. Tapping a marker may request place
 * details, which are only reported by a toast.
 */
package com.gallavik.ynt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.gallavik.nxtapp.common.LogUtil;
import com.gallavik.ynt.entity.NearbyData;
import com.gallavik.ynt.utils.SoftApplication;
import com.gallavik.ynt.utils.Util;

/**
 * @ClassName: SearchbaiduChangeMapActivity
 * @Description周围PO列表转换成地图，搜索功能类似与SearchbaidumapActivity
 * 
 */
public class SearchbaiduChangeMapActivity extends FragmentActivity implements
		OnGetPoiSearchResultListener {

	private PoiSearch mPoiSearch = null;
	/**
	 * Zero-based result page sent with every search; goToNextPage raises it by one before
	 * searching.
	 */
	public int load_Index = 0;
	private MapView mMapView;
	private Context context;
	private String lat, lng, city;
	private LatLng geo;
	private String TAG = "SearchbaiduChangeMapActivity";
	private SoftApplication app;
	private Util util;
	private TextView tv, ditu;
	private NearbyData nearby;
	private BaiduMap mBaiduMap = null;
	/**
	 * Nearby search radius in meters around geo, so 5000 covers 5 km.
	 */
	private int radius = 5000;
	/**
	 * Stays 0 until the first empty result or a manual next-page; while it is 0, an empty result
	 * triggers the one-time switch to a city search.
	 */
	private int flag = 0;
	/**
	 * Search mode: 1 for a nearby search around geo, 0 for a city-wide search by the saved city
	 * name; once set to 0 it is never set back here.
	 */
	private int searchInCity = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		app = (SoftApplication) getApplication();
		app.addActivity(this);
		setContentView(R.layout.nearby_baidumap);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		nearby = (NearbyData) getIntent().getSerializableExtra("GZ");
		tv = (TextView) findViewById(R.id.category_title);
		tv.setText(nearby.getAppname());
		util = new Util(context);
		// Coordinates and city are read from stored preferences as strings, with an empty string
		// as the default.
		lat = util.getFromSp("latitude", "");
		lng = util.getFromSp("longitude", "");
		city = util.getFromSp("city", "");
		LogUtil.LogE(TAG, lat + "    " + lng);
		ditu = (TextView) findViewById(R.id.list_change);
		// Requests the next page in the current mode; flag is set to 1 first, so an empty page is
		// reported as no more data instead of switching modes.
		ditu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = 1;
				goToNextPage(null);
			}
		});
		// geo must be set before searchButtonProcess runs, since it is passed as the search
		// center.
		geo = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		searchButtonProcess(null);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_view_back:
			finish();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		/**
		 * 该类一般生命周期与Activity保持一致，在Activity
		 * destroy的时候会进行该步骤，如果没执行destroy方法，则需要手动调用 poiSearch.destroy();
		 * 来释放检索资源
		 */
		mPoiSearch.destroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		/**
		 * 获取Place详情页检索结果
		 */
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "成功，查看详情页面", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 发起周边检索
	 */
	public void searchButtonProcess(View view) {
		LogUtil.LogE(TAG, (geo == null) + "");
		mPoiSearch.searchNearby((new PoiNearbySearchOption()).location(geo)
				.radius(radius).keyword(nearby.getParamater())
				.pageNum(load_Index));

	}

	/**
	 * 城市内检索
	 */
	public void searchInCity() {
		mPoiSearch.searchInCity(new PoiCitySearchOption().city(city)
				.keyword(nearby.getParamater()).pageNum(load_Index));

	}

	/**
	 * 获取更多的结果
	 * 
	 * @param view
	 */
	public void goToNextPage(View view) {
		// Example: after the first search on page 0, one call requests page 1 in whichever mode
		// searchInCity selects.
		load_Index++;
		if (searchInCity == 0)
			searchInCity();
		else
			searchButtonProcess(null);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {

		/**
		 * 获取POI检索结果，包括searchInCity，searchNearby返回的搜索结果
		 */
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			// Fallback example: the nearby search on page 0 finds nothing while flag is 0, so the
			// mode switches to a city search on the same page index and flag becomes 1; a second
			// empty result then only shows the toast.
			if (flag == 0) {
				searchInCity = 0;
				flag = 1;
				searchInCity();
				return;
			} else {
				Toast.makeText(context, "没有更多数据！", Toast.LENGTH_SHORT).show();
			}

		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Each successful page replaces the map contents: old markers are cleared, the new
			// results are drawn as an overlay that also receives marker clicks, and the camera
			// zooms to fit them.
			mBaiduMap.clear();
			PoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
			return;
		} else {
		}

	}

	private class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			LogUtil.syso("**********   " + index);
			// index is the tapped marker's position in the overlay's result list; only places with
			// catering details trigger a detail search, whose reply arrives in
			// onGetPoiDetailResult.
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			if (poi.hasCaterDetails) {
				mPoiSearch.searchPoiDetail((new PoiDetailSearchOption())
						.poiUid(poi.uid));
			}
			// Returning true reports the marker click as handled.
			return true;
		}
	}

	/**
	 * 构造广播监听类，监听网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// A toast is shown only when the broadcast action equals the "network error" action
			// string.
			String s = intent.getAction();
			LogUtil.LogD(TAG, "action: " + s);
			if (s.equals("network error"))
			{
				Toast.makeText(context, "网络出错", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
