/*
 * Carousel reply bean. imgs stays unparsed text for the caller to decode, and ver is held as a
 * plain string.
 */
package com.gallavik.ynt.entity;

/**
 * 轮播图回复：版本号 ver 和图片数组 imgs（[{upic}] 的 JSON）。
 */
public class Lunbo {
	private String ver;
	private String imgs;

	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getImgs() {
		return imgs;
	}
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
}
