/*
 * Serializable bean of four private String fields, each reachable only through its getter and
 * setter pair, with toString joining all four in declaration order.
 */
package com.gallavik.nxtapp.model;

import java.io.Serializable;

/**
 * 版本更新信息
 * 
 * 
 */
public class Version implements Serializable{

	/* 版本号 */
	private String versioncode;

	/* 更新内容 */
	private String updatecontent;

	/* 更新类型 */
	private String newstype;

	/* 信息提示 */
	private String	alert;

	/**
	 * versioncode is a String, so comparing two codes as strings orders them by text:
	 * "10".compareTo("9") is negative, putting 10 before 9.
	 */
	public String getVersioncode() {
		return versioncode;
	}

	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}

	public String getUpdatecontent() {
		return updatecontent;
	}

	public void setUpdatecontent(String updatecontent) {
		this.updatecontent = updatecontent;
	}

	public String getNewstype() {
		return newstype;
	}

	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	@Override
	public String toString() {
		// A null field appears as the word null, as string concatenation gives.
		return "Version [versioncode=" + versioncode + ", updatecontent="
				+ updatecontent + ", newstype=" + newstype + ", alert="
				+ alert + "]";
	}
}
