/*
 * Holds one listing entry with ten string fields: title, source URL, person name, phone, kinds,
 * space, address, area, grouparea and representative. Every field is plain text with a get and set
 * pair. Nothing is checked, converted or defaulted, so an unset field reads as null.
 */
package com.gallavik.ynt.entity;

/**
 * 企业、经纪人等条目
 */
public class Datas {
	private String title;
	private String srcurl;
	private String grouparea;
	private String personname;
	private String phone;
	private String kinds;
	private String space;
	private String address;
	/**
	 * area and grouparea are separate fields, and setting one leaves the other untouched.
	 */
	private String area;
	private String representative;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSrcurl() {
		return srcurl;
	}

	public void setSrcurl(String srcurl) {
		this.srcurl = srcurl;
	}

	public String getGrouparea() {
		return grouparea;
	}

	public void setGrouparea(String grouparea) {
		this.grouparea = grouparea;
	}

	public String getPersonname() {
		return personname;
	}

	public void setPersonname(String personname) {
		this.personname = personname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getKinds() {
		return kinds;
	}

	public void setKinds(String kinds) {
		this.kinds = kinds;
	}

	public String getSpace() {
		return space;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getRepresentative() {
		return representative;
	}

	public void setRepresentative(String representative) {
		this.representative = representative;
	}
}
