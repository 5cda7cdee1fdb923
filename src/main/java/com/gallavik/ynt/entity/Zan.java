/*
 * Shared reply bean for the like, report and delete calls: a string error code plus a message.
 */
package com.gallavik.ynt.entity;

/**
 * 赞、举报、删除等操作的回复
 */
public class Zan {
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
