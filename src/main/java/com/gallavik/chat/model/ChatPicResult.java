/*
 * Serializable holder of three string fields describing a picture-send result, each stored and
 * returned unchanged through its own setter and getter, with no validation or conversion.
 */
package com.gallavik.chat.model;

import java.io.Serializable;

/**
 * 发图片结果类
 * 
 */
public class ChatPicResult implements Serializable{

	private String sn;
	private String entity;
	private String errorcode;
	
	/**
	 * 返回的消息ID
	 */
	public String getSn() {
		return sn;
	}

	public void setSn(String mSn) {
		this.sn = mSn;
	}
	
	/**
	 * 错误内容
	 */
	public String getEntity() {
		return entity;
	}

	public void setEntity(String mEntity) {
		this.entity = mEntity;
	}

	/**
	 * 错误代码
	 */
	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String mErrorcode) {
		this.errorcode = mErrorcode;
	}

}
