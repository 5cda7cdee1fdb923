/*
 * Carries a request to join a group, or its result, as read from a message payload. It records who
 * applies (nickname, userid), which group (groupName, groupId), the application's id and a msg
 * text. Each field is a plain string with a getter and setter and no checks.
 */
package com.gallavik.chat.model;

/**
 * 入群申请及其结果（消息 payload 里的 JSON）
 */
public class JoinGroupApplication {
	private String nickname;
	private String groupName;
	private String groupId;
	private String userid;
	private String applicationId;
	private String msg;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
