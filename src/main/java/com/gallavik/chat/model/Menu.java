/*
 * One service account submenu entry: a title and a url.
 */
package com.gallavik.chat.model;

/**
 * 服务号子菜单项
 */
public class Menu {
	private String title;
	private String url;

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
}
