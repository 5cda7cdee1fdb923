/*
 * Holds a single image address as a string.
 */
package com.gallavik.ynt.entity;

/**
 * 一张图片的地址
 */
public class Images {
	private String images;

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}
}
