/*
 * Declares a show and hide pair for pages that can be toggled.
 */
package com.gallavik.ynt.utils;

public interface ViewBaseAction {
	//显示页面
	public void show();
	
	//隐藏页面
	public void hide();
}
