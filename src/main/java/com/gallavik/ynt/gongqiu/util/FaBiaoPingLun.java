/*
 * Plain holder for the reply to posting a comment: an error code and a message, both strings left
 * null until set.
 */
package com.gallavik.ynt.gongqiu.util;

/**
 * 发表评论的回复
 */
public class FaBiaoPingLun {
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
