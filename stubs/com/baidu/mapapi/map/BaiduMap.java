/* Stand-in for the Baidu map SDK (not rebuilt here): keeps markers, draws nothing. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final List<Marker> markers = new ArrayList<Marker>();
	OnMarkerClickListener markerClickListener;

	public void clear() { markers.clear(); }
	public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
	public Marker addMarker(Marker m) { markers.add(m); return m; }
	public List<Marker> getMarkers() { return markers; }
}
