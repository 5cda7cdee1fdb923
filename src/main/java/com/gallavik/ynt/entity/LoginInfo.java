/*
 * Shared reply bean for the register, activate and create-group calls. A field that a reply does
 * not carry stays null, so each caller must check the particular field it needs.
 */
package com.gallavik.ynt.entity;

/**
 * 注册、激活、建群的回复
 */
public class LoginInfo {
	/**
	 * A string code; compare it as text, since no numeric conversion happens here.
	 */
	private String errorcode;
	private String msg;
	private String status;
	private String token;
	private String uid;
	/**
	 * The underscore is part of the bean property name user_name, which the getUser_name and
	 * setUser_name pair exposes.
	 */
	private String user_name;
	private String groupId;
	private String groupFlag;

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupFlag() {
		return groupFlag;
	}

	public void setGroupFlag(String groupFlag) {
		this.groupFlag = groupFlag;
	}
}
