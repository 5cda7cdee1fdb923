/*
 * Holds the text of one saved search entry.
 */
package com.gallavik.ynt.entity;

/**
 * 一条搜索历史
 */
public class SearchAutoData {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
