/*
 * Holds the single msg text of a server push.
 */
package com.gallavik.chat.model;

/**
 * 注册、找回密码时服务器推送的消息
 */
public class UserActivate {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
