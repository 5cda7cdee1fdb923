/*
 * Holds a single district name in xian, with a get and set pair.
 */
package com.gallavik.ynt.entity;

/**
 * 一个区县。
 */
public class Area {
	private String xian;

	public String getXian() {
		return xian;
	}
	public void setXian(String xian) {
		this.xian = xian;
	}
}
