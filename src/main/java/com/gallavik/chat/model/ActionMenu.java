/*
 * One service account menu item: a title, a url, and menu, the submenu kept as raw JSON array text
 * for a caller to parse.
 */
package com.gallavik.chat.model;

/**
 * 服务号菜单项，menu 为子菜单的 JSON 数组文本
 */
public class ActionMenu {
	private String title;
	private String url;
	private String menu;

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

	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}
}
