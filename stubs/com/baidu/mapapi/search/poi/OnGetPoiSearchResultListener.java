/* Stand-in for the Baidu search SDK (not rebuilt here): receives POI search answers. */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);
	void onGetPoiDetailResult(PoiDetailResult result);
}
