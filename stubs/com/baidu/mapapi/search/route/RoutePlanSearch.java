/*
 * Stand-in for the Baidu route search SDK (not rebuilt here; its routes come from Baidu's servers).
 * A driving search is answered from its two points: one route of the straight-line distance with
 * one step from start to end, handed to the listener on the main looper, as the SDK does.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class RoutePlanSearch {
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	private RoutePlanSearch() {}

	public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) { listener = l; }

	public boolean drivingSearch(DrivingRoutePlanOption o) {
		LatLng a = o.from.location, b = o.to.location;
		double rad = Math.PI / 180, dLat = (b.latitude - a.latitude) * rad, dLng = (b.longitude - a.longitude) * rad;
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(a.latitude * rad) * Math.cos(b.latitude * rad) * Math.pow(Math.sin(dLng / 2), 2);
		double bearing = Math.toDegrees(Math.atan2(dLng * Math.cos((a.latitude + b.latitude) / 2 * rad), dLat));
		final DrivingRouteLine line = new DrivingRouteLine();
		line.distance = (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
		DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
		step.instructions = "从起点向" + DIRECTIONS[(int) Math.round((bearing + 360) % 360 / 45) % 8] + "方向出发，行驶"
				+ line.distance + "米，到达终点";
		line.steps.add(step);
		main.post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) {
					DrivingRouteResult r = new DrivingRouteResult();
					r.lines.add(line);
					listener.onGetDrivingRouteResult(r);
				}
			}
		});
		return true;
	}

	public void destroy() { destroyed = true; }
}
