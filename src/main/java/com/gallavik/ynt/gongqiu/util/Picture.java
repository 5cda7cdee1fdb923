/*
 * Serializable image entry pairing a URL with a bitmap. Because the bitmap is transient, a
 * deserialized copy carries only the URL.
 */
package com.gallavik.ynt.gongqiu.util;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 列表中的一张图片：地址和已加载的位图（位图不随 Intent 传递）
 */
public class Picture implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imageurl;
	private transient Bitmap bitmap;

	public Picture(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getImageurl() {
		return imageurl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
