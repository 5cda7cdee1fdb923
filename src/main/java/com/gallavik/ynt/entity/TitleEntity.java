/*
 * Pairs a column id with its display name, both held as strings.
 */
package com.gallavik.ynt.entity;

/**
 * 栏目标题
 */
public class TitleEntity {
	private String tid;
	private String tname;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}
}
