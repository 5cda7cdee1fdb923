/*
 * Holds one chat message as thirteen strings, one per message column of the chat table, all set in
 * the constructor; only msg can change afterwards. Direction and status are strings such as
 * "IN"/"OUT" and "0"/"1"/"2", not enums.
 */
package com.gallavik.chat.model;

/**
 * 一条聊天消息（chat.db 表 chatRecord1 的一行）
 */
public class Msg {
	private String from;// 发送人
	private String msg;// 内容
	private String sendDate;// 时间
	private String inOrOut;// IN 收到 / OUT 发出
	private String type;// "1" 收到 "2" 发出
	private String msgId;// 消息包 id
	private String isReceived;// "1" 待发 "0" 已发/送达 "2" 失败
	private String payload;// reserve1
	private String myMsgId;// reserve2，本地消息 id
	private String msgType;
	private String fileType;
	private String groupUname;// reserve3
	private String groupUpic;// reserve4

	/**
	 * Parameter order matches the column order ChatDbHelper reads, so adding a column means
	 * changing both.
	 */
	public Msg(String from, String msg, String sendDate, String inOrOut, String type, String msgId,
			String isReceived, String payload, String myMsgId, String msgType, String fileType,
			String groupUname, String groupUpic) {
		this.from = from;
		this.msg = msg;
		this.sendDate = sendDate;
		this.inOrOut = inOrOut;
		this.type = type;
		this.msgId = msgId;
		this.isReceived = isReceived;
		this.payload = payload;
		this.myMsgId = myMsgId;
		this.msgType = msgType;
		this.fileType = fileType;
		this.groupUname = groupUname;
		this.groupUpic = groupUpic;
	}

	public String getFrom() {
		return from;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSendDate() {
		return sendDate;
	}

	public String getInOrOut() {
		return inOrOut;
	}

	public String getType() {
		return type;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getIsReceived() {
		return isReceived;
	}

	public String getPayload() {
		return payload;
	}

	/**
	 * Named after its column, reserve2; it returns myMsgId.
	 */
	public String getReserve2() {
		return myMsgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getFileType() {
		return fileType;
	}

	public String getGroupUname() {
		return groupUname;
	}

	public String getGroupUpic() {
		return groupUpic;
	}
}
