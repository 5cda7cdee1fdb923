/*
 * Immutable pair with no setters. Both fields are fixed by the constructor and are null if passed
 * as null.
 */
package com.gallavik.ynt.weather.entity;

/**
 * 天气城市：显示的区县名和查天气用的城市名
 */
public class Area {
	private String xian;
	private String city;

	public Area(String xian, String city) {
		this.xian = xian;
		this.city = city;
	}

	public String getXian() {
		return xian;
	}

	public String getCity() {
		return city;
	}
}
