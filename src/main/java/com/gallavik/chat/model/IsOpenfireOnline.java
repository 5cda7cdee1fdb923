/*
 * Serializable holder for an online-status lookup: the queried user name, an online flag and a
 * presence value, all plain strings stored and returned unchanged, with no check that online and
 * presence agree.
 */
package com.gallavik.chat.model;

import java.io.Serializable;

/**
 * 判断uname是否在线(用户登录openfire时的服务器标识code)
 * 
 */
public class IsOpenfireOnline implements Serializable{

	private String uname;
	private String online;//用户是否在线
	private String presence;

	public String getUname() {
		return uname;
	}
	/**
	 * 需要发送的用户uid
	 * @param mUname
	 */
	public void setUname(String mUname) {
		this.uname = mUname;
	}

	public String getOnline() {
		return online;
	}
	/**
	 * 用户在线状态
	 * @param mOnline
	 */
	public void setOnline(String mOnline) {
		this.online = mOnline;
	}
	
	public String getPresence() {
		return presence;
	}
	public void setPresence(String mPresence) {
		this.presence = mPresence;
	}
	
}
