/*
 * Holds a binding reply as two raw texts: paras, the parameters, and buttons, a JSON array of
 * buttons.
 */
package com.gallavik.jycz.entity;

/**
 * 绑定参数；buttons 为按钮数组的 JSON
 */
public class JYCZRoot {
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
