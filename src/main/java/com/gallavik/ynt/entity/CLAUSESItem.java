/*
 * Plain holder for one column of a channel: display name tname, type, lid, tid, a feed URL and a
 * link URL. Each value is a string set and read only through its accessor pair, with no checks or
 * defaults.
 */
package com.gallavik.ynt.entity;

/**
 * 频道下的一个栏目（XNBSortFragment 的一页）。
 */
public class CLAUSESItem {
	private String tname;
	private String type;
	private String lid;
	private String feedurl;
	private String linkurl;
	private String tid;

	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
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
	public String getFeedurl() {
		return feedurl;
	}
	public void setFeedurl(String feedurl) {
		this.feedurl = feedurl;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
}
