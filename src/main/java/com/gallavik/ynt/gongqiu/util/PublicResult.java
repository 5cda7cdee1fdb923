/*
 * Holds one result string exactly as set; nothing here parses it or supplies a default.
 */
package com.gallavik.ynt.gongqiu.util;

/**
 * 评论等提交的结果：result 为 "0" 表示成功
 */
public class PublicResult {
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
