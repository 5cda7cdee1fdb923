/*
 * Holds one focus-picture entry: a title and image source alongside a source link and a vid. All
 * four are strings and stay null until set.
 */
package com.gallavik.ynt.entity;

/**
 * 焦点图一项
 */
public class PICItem {
	private String title;
	private String imgsrc;
	private String srcurl;
	private String vid;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgsrc() {
		return imgsrc;
	}

	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

	public String getSrcurl() {
		return srcurl;
	}

	public void setSrcurl(String srcurl) {
		this.srcurl = srcurl;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
}
