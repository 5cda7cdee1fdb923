/*
 * Holds one row of market price data. Every field is a String, including total, price and date, so
 * any numeric sorting or arithmetic needs the caller to parse the value first.
 */
package com.gallavik.ynt.entity;

/**
 * 市场价格一行
 */
public class JiaGeData {
	private String total;
	private String date;
	private String cid;
	private String bid;
	private String name;
	/**
	 * Kept as text rather than a number; nothing here checks its format.
	 */
	private String price;
	private String aname;
	private String time;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAname() {
		return aname;
	}

	public void setAname(String aname) {
		this.aname = aname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
