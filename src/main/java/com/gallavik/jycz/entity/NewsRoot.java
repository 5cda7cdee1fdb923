/*
 * Same shape as JYCZRoot: paras holds the parameters as JSON text, and buttons stays raw text.
 */
package com.gallavik.jycz.entity;

/**
 * 执法模块的回复；paras 为参数的 JSON
 */
public class NewsRoot {
	private String paras;
	private String buttons;

	public String getParas() {
		return paras;
	}

	public void setParas(String paras) {
		this.paras = paras;
	}

	public String getButtons() {
		return buttons;
	}

	public void setButtons(String buttons) {
		this.buttons = buttons;
	}
}
