/*
 * Serializable bean describing a released app version: its code, its change notes and two flags
 * kept as strings rather than booleans. It has a getter and setter per field and a toString
 * listing all four.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

public class Version implements Serializable {
	private String versioncode;// 发版本包的编号
	private String updatecontent;// 发版本新特色
	/**
	 * Because the flag is a string, callers compare text and not a boolean.
	 */
	private String newstype;// 数据更新方式 true完全更新 false增量更新
	private String alert;// 是否弹出提示 true提示 false 不提示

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
		return "Version [versioncode=" + versioncode + ", updatecontent="
				+ updatecontent + ", newstype=" + newstype + ", alert="
				+ alert + "]";
	}

}
