/* Stand-in for the Baidu search SDK (not rebuilt here): a search around a point. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
	LatLng location;
	int radius;
	String keyword;
	int pageNum;

	public PoiNearbySearchOption location(LatLng l) { location = l; return this; }
	public PoiNearbySearchOption radius(int r) { radius = r; return this; }
	public PoiNearbySearchOption keyword(String k) { keyword = k; return this; }
	public PoiNearbySearchOption pageNum(int p) { pageNum = p; return this; }
}
