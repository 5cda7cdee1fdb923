/*
 * Holds one section of group members. Every value is kept as a String so a JSON reply can map onto
 * it field for field. The list field stays as raw text and has to be parsed separately before any
 * single member can be read.
 */
package com.gallavik.ynt.entity;

/**
 * 群成员分组；list 为成员数组的 JSON
 */
public class GroupMemberInfo {
	private String name;
	/**
	 * Stays unparsed text, and is null until it is set.
	 */
	private String list;
	private String gender;
	private String img;
	private String nickname;
	private String uname;
	private String msg;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
