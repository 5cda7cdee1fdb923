/*
 * Holds one comment: the author, the text and the time, all as strings. The time is not parsed, so
 * ordering comments by it needs conversion first.
 */
package com.gallavik.ynt.entity;

/**
 * 微博评论一条
 */
public class Pinglun {
	private String uname;
	private String content;
	private String time;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
