/*
 * Carries five string values, zhanghao, mokuainame, paras, token and password, through plain get
 * and set pairs with no validation, so each stays null until its setter runs.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

/**
 * Implements Serializable with no transient fields, so all five values go into a serialized form,
 * password and token included.
 */
public class BangDing implements Serializable{
	private String zhanghao;
	private String mokuainame;
	private String paras;
	private String token;
	private String password;
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getMokuainame() {
		return mokuainame;
	}
	public void setMokuainame(String mokuainame) {
		this.mokuainame = mokuainame;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getZhanghao() {
		return zhanghao;
	}
	public void setZhanghao(String zhanghao) {
		this.zhanghao = zhanghao;
	}
	public String getParas() {
		return paras;
	}
	public void setParas(String paras) {
		this.paras = paras;
	}

}
