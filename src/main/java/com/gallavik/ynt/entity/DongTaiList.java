/*
 * Wrapper whose dynamicMsgList field keeps the array of feed posts as unparsed JSON text.
 */
package com.gallavik.ynt.entity;

/**
 * 动态列表的回复；dynamicMsgList 为动态数组的 JSON
 */
public class DongTaiList {
	private String dynamicMsgList;

	public String getDynamicMsgList() {
		return dynamicMsgList;
	}

	public void setDynamicMsgList(String dynamicMsgList) {
		this.dynamicMsgList = dynamicMsgList;
	}
}
