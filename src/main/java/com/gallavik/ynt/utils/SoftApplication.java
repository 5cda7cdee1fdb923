/*
 * Keeps app-wide state. onCreate records the single instance before the superclass runs and starts
 * the image loader. A weak set tracks the activities passed to addActivity. Each location result
 * from the Location base is stored as one area string and handed to WeaLocUtil.weatherLoc.
 */
package com.gallavik.ynt.utils;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.gallavik.ynt.weather.location.Location;
import com.gallavik.ynt.weather.util.DBUtils;
import com.gallavik.ynt.weather.util.WeaLocUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 应用入口：保存打开的界面，定位得到的地区放在 area 里。
 */
public class SoftApplication extends Location {
	private static SoftApplication instance;
	public static String area;
	public static String upcontent;
	// 只弱引用：关掉的界面可被回收
	private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	@Override
	public void onCreate() {
		// Set before super.onCreate, so getInstance_2 already returns this object while the
		// superclass starts.
		instance = this;
		super.onCreate();
		// 列表图片（universal-image-loader）用默认配置
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public SoftApplication getInstance_2() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	@Override
	protected void onLocation(BDLocation loc) {
		// The parts are joined with no separator, and a null part appears as the text "null".
		area = loc.getProvince() + loc.getCity() + loc.getDistrict();
		// 定位所在区县作为天气的第一个城市
		WeaLocUtil.weatherLoc(new com.gallavik.ynt.weather.util.Util(this, "area"), this, loc, new DBUtils(this));
	}
}
