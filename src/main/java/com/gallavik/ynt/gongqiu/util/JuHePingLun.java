/*
 * Plain bean for one comment on a feed item, holding the id, creation date, text and both user
 * fields as unparsed strings. Callers must parse the user fields before reading any user property.
 * Unlike PingLun it is not Serializable, so it cannot be put into an Intent as it is.
 */
package com.gallavik.ynt.gongqiu.util;

/**
 * 动态的一条评论；commentUser、destUser 是用户的 JSON 文本
 */
public class JuHePingLun {
	private String id;
	private String createDate;
	private String comment;
	private String commentUser;
	private String destUser;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCommentUser() {
		return commentUser;
	}

	public void setCommentUser(String commentUser) {
		this.commentUser = commentUser;
	}

	public String getDestUser() {
		return destUser;
	}

	public void setDestUser(String destUser) {
		this.destUser = destUser;
	}
}
