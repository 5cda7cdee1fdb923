/*
 * A nearby-menu entry that is Serializable, so a whole entry can travel inside an Intent or
 * Bundle. All three values are strings.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

/**
 * 周边菜单项：名称、搜索关键字、打开的界面
 */
public class NearbyData implements Serializable {
	/**
	 * Kept fixed so that serialized entries still read back after compatible edits to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String appname;
	private String paramater;
	private String activity;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getParamater() {
		return paramater;
	}

	public void setParamater(String paramater) {
		this.paramater = paramater;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}
}
