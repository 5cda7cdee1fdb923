/*
 * Describes one function button by id, name, icon, type and url, all plain strings filled and read
 * through setters and getters with no checks.
 */
package com.gallavik.jycz.entity;

/**
 * 执法功能按钮
 */
public class JYCZData {
	private String id;
	private String name;
	private String icon;
	private String type;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
