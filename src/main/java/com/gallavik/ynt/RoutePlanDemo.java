/*
 * Requests a driving route from the stored current location to the coordinates passed in the
 * intent. It then writes the total distance and the numbered steps under the destination label.
 * onCreate starts the asynchronous Baidu route search and registers this activity as its listener.
 * onGetDrivingRouteResult fills in the text, and onDestroy releases the search object.
 */
package com.gallavik.ynt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.gallavik.ynt.utils.Util;

/**
 * 路线：从当前位置（定位存的地址和经纬度）到 destination 指定的地点（latitude、longitude），
 * 驾车路线的全程和各步写在终点下面，地图在 bmapView 里。
 */
public class RoutePlanDemo extends Activity implements View.OnClickListener, OnGetRoutePlanResultListener {
	/**
	 * Route search created in onCreate and destroyed in onDestroy; it is the only search object
	 * this screen uses.
	 */
	private RoutePlanSearch search;
	/**
	 * Destination label that onGetDrivingRouteResult later extends with the route text.
	 */
	private TextView end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeplan);
		Util util = new Util(this);
		String start = util.getFromSp("address", "");
		String destination = getIntent().getStringExtra("destination");
		((TextView) findViewById(R.id.route_start)).setText("起点：" + start);
		end = (TextView) findViewById(R.id.route_end);
		end.setText("终点：" + destination);
		findViewById(R.id.news_view_back).setOnClickListener(this);
		search = RoutePlanSearch.newInstance();
		search.setOnGetRoutePlanResultListener(this);
		// Start coordinates are stored as strings in preferences and parsed here; when nothing is
		// stored they default to 0.
		LatLng from = new LatLng(Double.parseDouble(util.getFromSp("latitude", "0")),
				Double.parseDouble(util.getFromSp("longitude", "0")));
		// Missing latitude or longitude extras default to 0.0.
		LatLng to = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
		search.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(from)).to(PlanNode.withLocation(to)));
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any status other than NO_ERROR shows a toast and leaves the labels unchanged.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到路线", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the first route line returned is shown.
		DrivingRouteLine line = result.getRouteLines().get(0);
		// Distance comes in metres and is shown in kilometres to one decimal, so 12345 m becomes
		// "12.3"; the text starts from the current "终点：…" label.
		StringBuilder text = new StringBuilder(end.getText()).append("\n全程约")
				.append(String.format("%.1f", line.getDistance() / 1000f)).append("公里");
		// Steps are numbered from 1, for example "\n1. <instruction>", in the order getAllStep
		// returns them.
		for (int i = 0; i < line.getAllStep().size(); i++) {
			text.append("\n").append(i + 1).append(". ").append(line.getAllStep().get(i).getInstructions());
		}
		end.setText(text);
	}

	@Override
	protected void onDestroy() {
		search.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.news_view_back) {
			finish();
		}
	}
}
