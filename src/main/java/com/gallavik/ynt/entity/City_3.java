/*
 * Three-level region holder for province, city and district names. The constructor takes only the
 * three names. The province and city ids stay null until their setters are called, and there is no
 * district id.
 */
package com.gallavik.ynt.entity;

/**
 * 省、市、县三级地区
 */
public class City_3 {
	private String sheng;
	private String shengId;
	private String shi;
	private String shiId;
	private String xian;

	public City_3(String sheng, String shi, String xian) {
		this.sheng = sheng;
		this.shi = shi;
		this.xian = xian;
	}

	public String getSheng() {
		return sheng;
	}

	public void setSheng(String sheng) {
		this.sheng = sheng;
	}

	public String getShengId() {
		return shengId;
	}

	public void setShengId(String shengId) {
		this.shengId = shengId;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getShiId() {
		return shiId;
	}

	public void setShiId(String shiId) {
		this.shiId = shiId;
	}

	public String getXian() {
		return xian;
	}

	public void setXian(String xian) {
		this.xian = xian;
	}
}
