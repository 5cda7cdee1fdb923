/*
 * A channel bean with plain accessors only; no parsing or validation happens here.
 */
package com.gallavik.ynt.entity;

/**
 * 一个频道（订阅项）：名称、类型、lid、链接，tidkind 为其子栏目（CLAUSESItem 数组的 JSON）。
 */
public class RSSItem {
	private String name;
	private String type;
	private String lid;
	private String linkurl;
	/**
	 * Raw text, not a list. Decode it to reach the sub-columns, and expect null until it has been
	 * set.
	 */
	private String tidkind;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	public String getTidkind() {
		return tidkind;
	}
	public void setTidkind(String tidkind) {
		this.tidkind = tidkind;
	}
}
