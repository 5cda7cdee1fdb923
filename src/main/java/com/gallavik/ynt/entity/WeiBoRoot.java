/*
 * Wraps a count and a news string in a Serializable bean.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

//微博列表
public class WeiBoRoot implements Serializable {

	private String recnums;
	private String news;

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

	/**
	 * Prints news before recnums, the reverse of the field order; unset fields show as null.
	 */
	@Override
	public String toString() {
		return "WeiBoRoot [news=" + news + ", recnums=" + recnums + "]";
	}

}
