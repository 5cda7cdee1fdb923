/*
 * A disease entry holding a name and three text sections. Because it is Serializable, one entry
 * can be handed between screens whole, inside an Intent.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

/**
 * 猪病：名称、症状、预防、治疗
 */
public class ZhuBing implements Serializable {
	/**
	 * Kept fixed so that passed or saved entries stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String zz;
	private String yf;
	private String yz;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZz() {
		return zz;
	}

	public void setZz(String zz) {
		this.zz = zz;
	}

	public String getYf() {
		return yf;
	}

	public void setYf(String yf) {
		this.yf = yf;
	}

	public String getYz() {
		return yz;
	}

	public void setYz(String yz) {
		this.yz = yz;
	}
}
