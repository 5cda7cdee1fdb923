/*
 * Mutable bean for current conditions, with ten String fields and a getter and setter for each.
 * Temperature, humidity, pressure, visibility and the sunrise and sunset times are kept as text,
 * not numbers, so their units and formats are whatever the source supplied and callers must parse
 * them. A field never set reads as null.
 */
package com.gallavik.ynt.weather.entity;

/**
 * 实况天气
 */
public class CurrentMessage {
	private String reportTime;
	private String weatherID;
	private String temperature;
	private String windDir;
	private String windPower;
	private String humidity;
	private String visibility;
	private String pressure;
	private String sunrise;
	private String sunset;

	public String getReportTime() {
		return reportTime;
	}

	public void setReportTime(String reportTime) {
		this.reportTime = reportTime;
	}

	public String getWeatherID() {
		return weatherID;
	}

	public void setWeatherID(String weatherID) {
		this.weatherID = weatherID;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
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

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

	public String getSunrise() {
		return sunrise;
	}

	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}

	public String getSunset() {
		return sunset;
	}

	public void setSunset(String sunset) {
		this.sunset = sunset;
	}
}
