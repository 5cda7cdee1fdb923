/*
 * Reply to an action such as subscribing or joining. errorcode and msg are both strings, so
 * callers compare the code as text.
 */
package com.gallavik.ynt.entity;

/**
 * 订阅、入群等操作的回复
 */
public class DZResult {
	private String errorcode;
	private String msg;

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
