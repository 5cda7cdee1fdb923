/*
 * Plain bean for one city row, holding CityName, NameSort, Cid, Pid and Second as strings. Setters
 * assign the values directly with no validation.
 */
package com.gallavik.ynt.utils;

/**
 * 城市表（city_table）的一行。
 */
public class CityModel {
	private String CityName;
	private String NameSort;
	private String Cid;
	private String Pid;
	private String Second;

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getNameSort() {
		return NameSort;
	}

	public void setNameSort(String nameSort) {
		NameSort = nameSort;
	}

	public String getCid() {
		return Cid;
	}

	public void setCid(String cid) {
		Cid = cid;
	}

	public String getPid() {
		return Pid;
	}

	public void setPid(String pid) {
		Pid = pid;
	}

	public String getSecond() {
		return Second;
	}

	public void setSecond(String second) {
		Second = second;
	}
}
