/*
 * Mutable bean for one forecast day. Tmax and Tmin are text, not numbers, so callers parse them
 * before any arithmetic. The field names start with a capital T, which is why the setters'
 * parameters are named Tmax and Tmin. Unset fields read as null.
 */
package com.gallavik.ynt.weather.entity;

/**
 * 七天预报中的一天
 */
public class SevDays {
	private String date;
	private String Tmax;
	private String Tmin;
	private String weatherID;
	private String windDir;
	private String windPower;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTmax() {
		return Tmax;
	}

	public void setTmax(String Tmax) {
		this.Tmax = Tmax;
	}

	public String getTmin() {
		return Tmin;
	}

	public void setTmin(String Tmin) {
		this.Tmin = Tmin;
	}

	public String getWeatherID() {
		return weatherID;
	}

	public void setWeatherID(String weatherID) {
		this.weatherID = weatherID;
	}

	public String getWindDir() {
		return windDir;
	}

	public void setWindDir(String windDir) {
		this.windDir = windDir;
	}

	public String getWindPower() {
		return windPower;
	}

	public void setWindPower(String windPower) {
		this.windPower = windPower;
	}
}
