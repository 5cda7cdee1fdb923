/*
 * Serializable bean holding one expert's profile as plain strings, filled through setters and read
 * back through getters with no validation or derived values. The fixed serialVersionUID lets
 * instances travel between screens inside an Intent. Every field stays null until its setter is
 * called.
 */
package com.gallavik.ynt.gongqiu.util;

import java.io.Serializable;

/**
 * 专家：姓名、专业、单位、省份、职称、电话
 */
public class ExpertMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String zy;
	private String dw;
	private String sf;
	private String province;
	private String zc;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZy() {
		return zy;
	}

	public void setZy(String zy) {
		this.zy = zy;
	}

	public String getDw() {
		return dw;
	}

	public void setDw(String dw) {
		this.dw = dw;
	}

	public String getSf() {
		return sf;
	}

	public void setSf(String sf) {
		this.sf = sf;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getZc() {
		return zc;
	}

	public void setZc(String zc) {
		this.zc = zc;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
