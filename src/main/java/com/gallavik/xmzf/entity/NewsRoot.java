/*
 * Serializable holder for one button_list string, with a getter, a setter and a toString that
 * prints it.
 */
package com.gallavik.xmzf.entity;

import java.io.Serializable;

public class NewsRoot implements Serializable {
	private String button_list;

	public String getButton_list() {
		return button_list;
	}

	public void setButton_list(String button_list) {
		this.button_list = button_list;
	}

	@Override
	public String toString() {
		return "NewsRoot [button_list=" + button_list + "]";
	}

}
