/*
 * Serializable receipt record holding a message ID, a received flag and a message status, all kept
 * as strings exactly as set, so any parsing or comparison is left to the code that reads them.
 */
package com.gallavik.chat.model;

import java.io.Serializable;

/**
 * 回执实体类
 * 
 */
public class ChatReceipt implements Serializable{

	private String src_id;//消息ＩＤ
	private String received;//接收标志
	private String msgStatus;//消息状态
	
	public String getMsgStatus() {
		return msgStatus;
	}
	public void setMsgStatus(String msgStatus) {
		this.msgStatus = msgStatus;
	}
	public String getSrc_id() {
		return src_id;
	}
	public void setSrc_id(String src_id) {
		this.src_id = src_id;
	}
	public String getReceived() {
		return received;
	}
	public void setReceived(String received) {
		this.received = received;
	}
}
