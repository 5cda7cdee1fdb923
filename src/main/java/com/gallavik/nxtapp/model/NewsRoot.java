/*
 * Serializable bean of four private String fields, each read and written only through its own
 * getter and setter.
 */
package com.gallavik.nxtapp.model;

import java.io.Serializable;

/**
 * 顶级新闻协议 根实体
 * 
 */
public class NewsRoot implements Serializable {

	/* 今日最新新闻 */
	private String	todaynews;

	/* 新闻 */
	private String	news;

	/*
	 * 总条数
	 */
	private String	recnums;

	/**
	 * Stored as one plain String with no parsing here, so whatever text is set is returned
	 * unchanged.
	 */
	private String	list_data;

	public String getTodaynews() {
		return todaynews;
	}

	public void setTodaynews(String todaynews) {
		this.todaynews = todaynews;
	}

	public String getList_data() {
		return list_data;
	}

	public void setList_data(String list_data) {
		this.list_data = list_data;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getRecnums() {
		return recnums;
	}

	public void setRecnums(String recnums) {
		this.recnums = recnums;
	}

	@Override
	public String toString() {
		// Lists news first and todaynews last, not in declaration order; a null field prints as
		// the text null.
		return "NewsRoot [news=" + news + ", recnums=" + recnums + ", list_data=" + list_data + ", todaynews="
				+ todaynews + "]";
	}
}
