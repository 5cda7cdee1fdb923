/*
 * Activation reply bean. The error code, message and num are all strings, so a JSON reply maps
 * onto it field for field.
 */
package com.gallavik.ynt.entity;

/**
 * 激活的回复
 */
public class JiHuo {
	private String errorcode;
	private String msg;
	private String num;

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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
