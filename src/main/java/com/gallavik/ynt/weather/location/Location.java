/*
 * Application subclass that creates the process-wide location client in onCreate, registers a
 * listener, applies options and then starts it. Each accepted fix is written through Util before
 * the onLocation hook runs.
 */
package com.gallavik.ynt.weather.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.gallavik.chat.service.XmppApplication;
import com.gallavik.nxtapp.common.Util;

/**
 * 定位：启动时取一次位置，存入偏好设置（经纬度、省市区、街道），供请求参数和各界面读取。
 */
public class Location extends XmppApplication {
	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation loc) {
				// A fix without a city is dropped entirely, so no stored key is overwritten by an
				// incomplete result.
				if (loc.getCity() == null) {
					return;
				}
				Util util = new Util(Location.this);
				util.saveToSp("latitude", String.valueOf(loc.getLatitude()));
				util.saveToSp("longitude", String.valueOf(loc.getLongitude()));
				util.saveToSp("province", loc.getProvince());
				util.saveToSp("city", loc.getCity());
				util.saveToSp("district", loc.getDistrict());
				util.saveToSp("address", loc.getAddrStr());
				util.saveToSp("street", loc.getStreet());
				util.saveToSp("StreetNumber", loc.getStreetNumber());
				// Runs after every key is saved, so an override of this hook can read the new
				// values.
				onLocation(loc);
			}
		});
		// Options are set before start so that the client's first request already uses them.
		LocationUtil.setLocationOption(this, mLocationClient);
		mLocationClient.start();
	}

	protected void onLocation(BDLocation loc) {
	}
}
