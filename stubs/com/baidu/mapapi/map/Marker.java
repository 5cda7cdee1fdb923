/* Stand-in for the Baidu map SDK (not rebuilt here): a marker kept by a map that draws nothing. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	final LatLng position;
	final int index;

	public Marker(LatLng position, int index) {
		this.position = position;
		this.index = index;
	}

	public LatLng getPosition() { return position; }
	public int getZIndex() { return index; }
}
