/*
 * Holds one saved favourite as a single string.
 */
package com.gallavik.ynt.entity;

/**
 * 收藏一条
 */
public class ShouCang {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
