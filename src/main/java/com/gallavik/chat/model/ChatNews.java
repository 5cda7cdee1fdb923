/*
 * Carries one picture-and-text message: its id, link, title, content and image. newList holds the
 * raw JSON array text used when a message has several items. All fields are plain strings, set one
 * by one.
 */
package com.gallavik.chat.model;

/**
 * 图文消息（newList 为多条时的 JSON 数组文本）
 */
public class ChatNews {
	/**
	 * Kept as unparsed text; reading it is up to the caller.
	 */
	private String newList;
	private String messageId;
	private String messageURL;
	private String title;
	private String content;
	private String img;

	public String getNewList() {
		return newList;
	}

	public void setNewList(String newList) {
		this.newList = newList;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageURL() {
		return messageURL;
	}

	public void setMessageURL(String messageURL) {
		this.messageURL = messageURL;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
