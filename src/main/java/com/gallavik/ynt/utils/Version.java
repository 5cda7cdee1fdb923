/*
 * Serializable bean that holds four text fields of a version record: version code, update content,
 * news type and alert. toString prints all four.
 */
package com.gallavik.ynt.utils;

import java.io.Serializable;

public class Version implements Serializable {
	/**
	 * Stored as text, so any numeric comparison requires the caller to parse it.
	 */
	private String versioncode;
	private String updatecontent;
	private String newstype;
	private String alert;
	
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
				+ updatecontent + ", newstype=" + newstype + ", alert=" + alert
				+ "]";
	}
	
	
}
