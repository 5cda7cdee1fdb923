/*
 * Serializable feed post holding id, image, text, link, creation date and address. The publisher
 * is kept as raw JSON in user. Comment, forward and like counts and iszan are all stored as
 * strings.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

/**
 * 动态一条；user 为发布者的 JSON
 */
public class DynamicMsgListContent implements Serializable {
	/**
	 * The fixed serialVersionUID of 1 keeps serialized copies readable after compatible edits to
	 * this class.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String img;
	private String msg;
	private String user;
	private String urlLink;
	private String createDate;
	private String address;
	/**
	 * Counts are strings, so any arithmetic on them needs parsing first. An absent count reads as
	 * null, not zero.
	 */
	private String commentNum;
	private String zhuanfanum;
	private String zanNum;
	private String iszan;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUrlLink() {
		return urlLink;
	}

	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getZhuanfanum() {
		return zhuanfanum;
	}

	public void setZhuanfanum(String zhuanfanum) {
		this.zhuanfanum = zhuanfanum;
	}

	public String getZanNum() {
		return zanNum;
	}

	public void setZanNum(String zanNum) {
		this.zanNum = zanNum;
	}

	public String getIszan() {
		return iszan;
	}

	public void setIszan(String iszan) {
		this.iszan = iszan;
	}
}
