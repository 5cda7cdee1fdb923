/*
 * Holder for an operation's result and its message, both raw strings; nothing here interprets the
 * result value or supplies a default.
 */
package com.gallavik.ynt.gongqiu.util;

/**
 * 评论、转发的结果：result 与提示 msg
 */
public class ResultInfo {
	private String result;
	private String msg;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
