/* Stand-in for the Baidu search SDK (not rebuilt here): one place of a POI search. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String uid;
	public String address;
	public String city;
	public String phoneNum;
	public LatLng location;
	public boolean hasCaterDetails;
}
