/*
 * Province record with id pid and name pname. child holds the city array as a raw JSON string that
 * is still to be parsed.
 */
package com.gallavik.ynt.entity;

/**
 * 省份；child 为下级城市数组的 JSON
 */
public class CityData {
	private String pid;
	private String pname;
	private String child;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}
}
