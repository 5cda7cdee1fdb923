/*
 * Plain holder for a profile-update reply. Nothing is checked here, and a getter for a field that
 * was never set returns null.
 */
package com.gallavik.ynt.utils;

/**
 * 修改资料的回复：errorcode（app_interface 的接口）或 error（user_interface 的接口），提示 msg。
 */
public class PublicResult {
	private String errorcode;
	private String error;
	private String msg;

	public String getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
