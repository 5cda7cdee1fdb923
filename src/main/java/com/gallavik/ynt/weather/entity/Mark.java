/*
 * Name and value pair, both held as text and null until set.
 */
package com.gallavik.ynt.weather.entity;

/**
 * 生活指数：名称和值
 */
public class Mark {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
