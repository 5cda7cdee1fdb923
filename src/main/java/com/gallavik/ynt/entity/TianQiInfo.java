/*
 * Weather forecast bean whose private fields are filled only through setters; the class itself
 * declares no getters.
 */
package com.gallavik.ynt.entity;

/**
 * 天气预报（weatherinfo）
 */
public class TianQiInfo {
	/**
	 * date_y and date are two independent strings; nothing here derives one from the other.
	 */
	private String date_y;
	private String date;
	/**
	 * Temperature, weather, image title and wind each come in three numbered copies. Each copy is
	 * stored independently, and nothing here ties matching numbers across the groups.
	 */
	private String temp1;
	private String temp2;
	private String temp3;
	private String weather1;
	private String weather2;
	private String weather3;
	private String img_title1;
	private String img_title2;
	private String img_title3;
	private String wind1;
	private String wind2;
	private String wind3;
	private String index_d;

	public void setDate_y(String date_y) {
		this.date_y = date_y;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public void setTemp2(String temp2) {
		this.temp2 = temp2;
	}

	public void setTemp3(String temp3) {
		this.temp3 = temp3;
	}

	public void setWeather1(String weather1) {
		this.weather1 = weather1;
	}

	public void setWeather2(String weather2) {
		this.weather2 = weather2;
	}

	public void setWeather3(String weather3) {
		this.weather3 = weather3;
	}

	public void setImg_title1(String img_title1) {
		this.img_title1 = img_title1;
	}

	public void setImg_title2(String img_title2) {
		this.img_title2 = img_title2;
	}

	public void setImg_title3(String img_title3) {
		this.img_title3 = img_title3;
	}

	public void setWind1(String wind1) {
		this.wind1 = wind1;
	}

	public void setWind2(String wind2) {
		this.wind2 = wind2;
	}

	public void setWind3(String wind3) {
		this.wind3 = wind3;
	}

	public void setIndex_d(String index_d) {
		this.index_d = index_d;
	}
}
