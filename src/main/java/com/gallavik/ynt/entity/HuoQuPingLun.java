/*
 * Holds recnums and commentList as plain strings in a Serializable bean; commentList is not parsed
 * here, so callers must decode any list it carries.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

//获取评论
public class HuoQuPingLun implements Serializable{
	private String recnums;
	private String commentList;
	public String getCommentList() {
		return commentList;
	}
	public void setCommentList(String commentList) {
		this.commentList = commentList;
	}
	public String getRecnums() {
		return recnums;
	}
	public void setRecnums(String recnums) {
		this.recnums = recnums;
	}

}
