/*
 * Name, latitude and longitude, all kept as Strings rather than numbers, so callers convert them
 * before use. Unset fields read as null.
 */
package com.gallavik.ynt.weather.entity;

/**
 * 天气城市的位置
 */
public class WLocation {
	private String name;
	private String lat;
	private String lng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
