/*
 * Puts one fixed LocationClientOption on the given client. Location.onCreate applies it before
 * start, so these options govern the first request.
 */
package com.gallavik.ynt.weather.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {
	/** 定位参数：打开 GPS，要地址，百度经纬度。 */
	public static void setLocationOption(Context context, LocationClient client) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		client.setLocOption(option);
	}
}
