/*
 * Holds one city's reply with no parsing of its own. Setters store whatever text they get and
 * getters hand it back unchanged, so the nested values need a second parse step before use. A
 * field absent from the reply reads as null.
 */
package com.gallavik.ynt.weather.entity;

/**
 * 一个城市的天气：嵌套的对象和数组以 JSON 文本保存
 */
public class WeatherRoot {
	private String cityName;
	private String today;
	private String location;
	private String sevDays;
	private String zhishu;
	private String currentMessage;
	private String alertMessage;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSevDays() {
		return sevDays;
	}

	public void setSevDays(String sevDays) {
		this.sevDays = sevDays;
	}

	public String getZhishu() {
		return zhishu;
	}

	public void setZhishu(String zhishu) {
		this.zhishu = zhishu;
	}

	public String getCurrentMessage() {
		return currentMessage;
	}

	public void setCurrentMessage(String currentMessage) {
		this.currentMessage = currentMessage;
	}

	public String getAlertMessage() {
		return alertMessage;
	}

	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}
}
