/*
 * A video entry holding a title, a thumbnail and a stream address as strings.
 */
package com.gallavik.ynt.entity;

/**
 * 视频一项；url 为加密的流地址
 */
public class RTSPURL {
	private String title;
	/**
	 * Stored exactly as received; whoever plays the video must decode it first.
	 */
	private String url;
	private String pic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
