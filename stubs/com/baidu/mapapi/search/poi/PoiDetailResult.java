/* Stand-in for the Baidu search SDK (not rebuilt here): the answer of a place detail search. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	String name, address;

	public String getName() { return name; }
	public String getAddress() { return address; }
}
