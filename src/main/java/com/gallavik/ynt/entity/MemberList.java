/*
 * Holds one group member's picture address as a string.
 */
package com.gallavik.ynt.entity;

/**
 * 群成员头像
 */
public class MemberList {
	private String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
