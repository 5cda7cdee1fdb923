/* Stand-in for the Baidu search SDK (not rebuilt here): a search in one city. */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
	String city;
	String keyword;
	int pageNum;

	public PoiCitySearchOption city(String c) { city = c; return this; }
	public PoiCitySearchOption keyword(String k) { keyword = k; return this; }
	public PoiCitySearchOption pageNum(int p) { pageNum = p; return this; }
}
