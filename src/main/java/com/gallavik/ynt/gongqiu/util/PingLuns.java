/*
 * Serializable holder for a comment response: a count and the list data, both kept as unparsed
 * strings, with getters, setters and a readable toString.
 */
package com.gallavik.ynt.gongqiu.util;

import java.io.Serializable;

public class PingLuns implements Serializable{
	private String recount;
	private String list_data;
	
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
	@Override
	public String toString() {
		return "PingLuns [recount=" + recount + ", list_data=" + list_data
				+ "]";
	}
	

}
