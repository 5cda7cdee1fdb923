/*
 * Serializable bean for one article comment. It holds text, uname, remark, nickname, time, imgsrc,
 * hy and address, all as strings. With only the default constructor, instances start with every
 * field null and are filled one at a time through setters. The fixed serialVersionUID keeps
 * serialized copies readable as long as the field set stays the same.
 */
package com.gallavik.ynt.gongqiu.util;

import java.io.Serializable;

/**
 * 文章的一条评论
 */
public class PingLun implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String uname;
	private String remark;
	private String nick;
	private String time;
	private String imgsrc;
	private String hy;
	private String address;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImgsrc() {
		return imgsrc;
	}

	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

	public String getHy() {
		return hy;
	}

	public void setHy(String hy) {
		this.hy = hy;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
