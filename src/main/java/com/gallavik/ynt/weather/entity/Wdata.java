package com.gallavik.ynt.weather.entity;

/**
 * 天气接口的外层：wdata 里是 WeatherRoot 的 JSON 文本
 */
public class Wdata {
	/**
	 * This holds JSON text, not an object. A second parse is needed to get the WeatherRoot.
	 */
	private String wdata;

	public String getWdata() {
		return wdata;
	}

	public void setWdata(String wdata) {
		this.wdata = wdata;
	}
}
