/*
 * One row of the message list, whether it came from the local message table or from server JSON.
 * Because it is Serializable, a whole row can be put into an Intent or Bundle.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

/**
 * 消息列表的一行（本地消息表 / 服务器 JSON）
 */
public class XNBmsg implements Serializable {
	/**
	 * Kept fixed so that rows serialized earlier still deserialize after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String uid;
	private String uname;
	private String nick;
	private String upic;
	private String lastmsg;
	private String lasttime;
	/**
	 * A count stored as text; any arithmetic on it needs parsing first, and null means it was
	 * never set.
	 */
	private String msgnum;
	/**
	 * type and param are independent strings; nothing here checks one against the other.
	 */
	private String type;
	private String param;
	private String profile;
	/**
	 * A flag kept as text and compared as a string by readers.
	 */
	private String dyflag;
	private String address;
	private String name;
	private String image;
	private String lid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getUpic() {
		return upic;
	}

	public void setUpic(String upic) {
		this.upic = upic;
	}

	public String getLastmsg() {
		return lastmsg;
	}

	public void setLastmsg(String lastmsg) {
		this.lastmsg = lastmsg;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public String getMsgnum() {
		return msgnum;
	}

	public void setMsgnum(String msgnum) {
		this.msgnum = msgnum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getDyflag() {
		return dyflag;
	}

	public void setDyflag(String dyflag) {
		this.dyflag = dyflag;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}
}
