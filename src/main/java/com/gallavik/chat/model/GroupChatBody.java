/*
 * Holds the JSON found in a group chat message body: the text content plus the sender's nickname,
 * user name and picture, each a plain string field.
 */
package com.gallavik.chat.model;

/**
 * 群聊消息体（body 里的 JSON）
 */
public class GroupChatBody {
	private String content;
	private String userNickName;
	private String uname;
	private String upic;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUpic() {
		return upic;
	}

	public void setUpic(String upic) {
		this.upic = upic;
	}
}
