/* Stand-in for the Baidu search SDK (not rebuilt here): the detail search of one place. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
	String uid;

	public PoiDetailSearchOption poiUid(String u) { uid = u; return this; }
}
