/*
 * Holds one comment: critics, content and times as plain strings. times is not parsed into a date.
 * Each field has a get and set pair.
 */
package com.gallavik.ynt.entity;

/**
 * 一条评论
 */
public class Comment {
	private String critics;
	private String content;
	private String times;

	public String getCritics() {
		return critics;
	}

	public void setCritics(String critics) {
		this.critics = critics;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}
}
