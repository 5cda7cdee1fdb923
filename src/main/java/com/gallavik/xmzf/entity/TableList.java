package com.gallavik.xmzf.entity;

import android.graphics.Bitmap;

/**
 * 执法菜单的一项：标题、图标地址，图标取到后存放的位图。
 */
public class TableList {
	private String title;
	private String icon;
	private Bitmap bitmap;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
