/*
 * Holds the two string parameters of a function-type message, read and written only through its
 * getters and setters. Both fields stay null until they are set.
 */
package com.gallavik.ynt.entity;

/**
 * 消息类型 function 的参数：要打开的界面
 */
public class FunctionEntity {
	private String action;
	private String classification;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}
}
