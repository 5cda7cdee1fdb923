/* Stand-in for the Baidu route search SDK (not rebuilt here): receives route search answers. */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetDrivingRouteResult(DrivingRouteResult result);
}
