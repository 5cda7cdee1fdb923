/*
 * Describes one contact as both the server's JSON and a local contact row use it. It has fifteen
 * plain string fields, each with a getter and setter and no checks. It is Serializable, so a whole
 * contact can be written out by Java serialization.
 */
package com.gallavik.chat.model;

import java.io.Serializable;

/**
 * 联系人（好友）：服务器 JSON 与本地联系人表的一行
 */
public class Contracts implements Serializable {
	/**
	 * Held fixed so serialized contacts stay readable after fields are added; changing it makes
	 * older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private String uname;
	private String nick;
	private String upic;
	private String area;
	private String dyflag;
	private String hy;
	private String phone;
	private String reserve1;
	private String reserve2;
	private String sex;
	private String status;
	private String remark;
	private String errorcode;
	private String msg;

	/**
	 * Leaves every field null, for filling through the setters.
	 */
	public Contracts() {
	}

	/**
	 * Arguments run uid, uname, area, nick, upic, hy, with area before nick, unlike the field
	 * order; the other nine fields stay null.
	 */
	public Contracts(String uid, String uname, String area, String nick, String upic, String hy) {
		this.uid = uid;
		this.uname = uname;
		this.area = area;
		this.nick = nick;
		this.upic = upic;
		this.hy = hy;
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

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDyflag() {
		return dyflag;
	}

	public void setDyflag(String dyflag) {
		this.dyflag = dyflag;
	}

	public String getHy() {
		return hy;
	}

	public void setHy(String hy) {
		this.hy = hy;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getReserve1() {
		return reserve1;
	}

	public void setReserve1(String reserve1) {
		this.reserve1 = reserve1;
	}

	public String getReserve2() {
		return reserve2;
	}

	public void setReserve2(String reserve2) {
		this.reserve2 = reserve2;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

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
}
