/*
 * Service account data holding only actionmenu, the menu as raw JSON array text.
 */
package com.gallavik.chat.model;

/**
 * 服务号资料，actionmenu 为菜单的 JSON 数组文本
 */
public class PersonalUserinfo {
	private String actionmenu;

	public String getActionmenu() {
		return actionmenu;
	}

	public void setActionmenu(String actionmenu) {
		this.actionmenu = actionmenu;
	}
}
