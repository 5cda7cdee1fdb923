/*
 * Wrapper whose contacts field keeps the contact array as unparsed JSON text.
 */
package com.gallavik.ynt.entity;

/**
 * 好友列表的回复；contacts 为联系人数组的 JSON
 */
public class ContractsRoot {
	private String contacts;

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
}
