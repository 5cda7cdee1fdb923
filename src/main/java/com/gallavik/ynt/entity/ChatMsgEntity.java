/*
 * Holds one expert-consultation message: the sender's and opposite party's details, message data,
 * type and time. Only setters are declared, so this class offers no getters for reading values
 * back.
 */
package com.gallavik.ynt.entity;

/**
 * 专家咨询的一条消息
 */
public class ChatMsgEntity {
	private String address;
	private String msgData;
	private String msgType;
	private String oppositeid;
	private String oppositename;
	private String sex;
	private String time;
	private String upic;
	private String username;
	/**
	 * isComMsg is an int, unlike the string fields. Its values are not interpreted anywhere in
	 * this class.
	 */
	private int isComMsg;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMsgData(String msgData) {
		this.msgData = msgData;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setOppositeid(String oppositeid) {
		this.oppositeid = oppositeid;
	}

	public void setOppositename(String oppositename) {
		this.oppositename = oppositename;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUpic(String upic) {
		this.upic = upic;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setIsComMsg(int isComMsg) {
		this.isComMsg = isComMsg;
	}
}
