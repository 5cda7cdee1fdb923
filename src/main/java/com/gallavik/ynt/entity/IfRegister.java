/*
 * Pairs one contact phone number with the server's answer for it. Both are strings and stay null
 * until set.
 */
package com.gallavik.ynt.entity;

/**
 * 通讯录号码是否已注册
 */
public class IfRegister {
	private String phone;
	private String result;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
