/*
 * One row of the phone-number table as XNBDUtil reads it: number, name and state code. All three
 * are set once in the constructor, and there are no setters.
 */
package com.gallavik.ynt.entity;

/**
 * 手机通讯录中的一个号码及其状态（已添加、+添加、邀请）
 */
public class AddPhoneContracts {
	private String phone;
	private String name;
	private String state;

	public AddPhoneContracts(String phone, String name, String state) {
		this.phone = phone;
		this.name = name;
		this.state = state;
	}

	public String getPhone() {
		return phone;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}
}
