/*
 * Extends the nxtapp NewsRoot, so a single parse of a reply fills both the inherited list data and
 * the version and error fields added here. Any field missing from the reply stays null.
 */
package com.gallavik.ynt.entity;

/**
 * 接口回复的根实体：在 nxtapp 的 NewsRoot（news、recnums、list_data）上加版本号和错误信息
 */
public class NewsRoot extends com.gallavik.nxtapp.model.NewsRoot {
	private String ver;
	private String error;
	/**
	 * A separate field from error; nothing here keeps the two in step.
	 */
	private String errorcode;
	private String msg;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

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
