/* Stand-in for the Baidu map demo's PoiOverlay (not rebuilt here): one marker per place of a result. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.poi.PoiResult;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private PoiResult result;

	public PoiOverlay(BaiduMap map) { this.map = map; }

	public void setData(PoiResult result) { this.result = result; }
	public PoiResult getPoiResult() { return result; }

	public void addToMap() {
		if (result == null) return;
		for (int i = 0; i < result.getAllPoi().size(); i++) {
			map.addMarker(new Marker(result.getAllPoi().get(i).location, i));
		}
	}

	/**
	 * Does nothing here. The demo's overlay zooms the map to fit its markers.
	 */
	public void zoomToSpan() {}

	public boolean onPoiClick(int index) { return false; }

	@Override
	public boolean onMarkerClick(Marker marker) { return onPoiClick(marker.getZIndex()); }
}
