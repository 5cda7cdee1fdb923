/*
 * Serializable holder for the outermost public-account response: the list data as raw JSON text
 * and the record count as a string, each with a getter and setter.
 */
package com.gallavik.ynt.faxian.entity;

import java.io.Serializable;

/**
 * 公众号的root（最外层的）
 */
public class GZHRootEntity implements Serializable{
	private String list_data; // json字符串格式
	private String recnums;   // 返回recnums条信息

	public String getList_data() {
		return list_data;
	}

	public void setList_data(String list_data) {
		this.list_data = list_data;
	}

	public String getRecnums() {
		return recnums;
	}

	public void setRecnums(String recnums) {
		this.recnums = recnums;
	}
}
