/*
 * Keeps two strings in a Serializable bean, with no check that recount matches the entries in
 * list_data.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

public class NearExperts implements Serializable{
	private String recount;// 附近专家人数
	private String list_data;// 附近专家数据集

	public String getRecount() {
		return recount;
	}

	public void setRecount(String recount) {
		this.recount = recount;
	}

	public String getList_data() {
		return list_data;
	}

	public void setList_data(String list_data) {
		this.list_data = list_data;
	}

	/**
	 * Null fields print as the text null, giving NearExperts [recount=null, list_data=null] for a
	 * new instance.
	 */
	@Override
	public String toString() {
		return "NearExperts [recount=" + recount + ", list_data=" + list_data + "]";
	}

}
