/*
 * Keeps a count, an image string and a news string in a Serializable bean; nothing ties recnums to
 * the number of entries in news.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

//门户新闻
public class NewsListInfo implements Serializable{
	private String recnums;// 新闻条数
	private String focusimg;// 图片集
	private String news;// 新闻列表集合

	public String getRecnums() {
		return recnums;
	}

	public void setRecnums(String recnums) {
		this.recnums = recnums;
	}

	public String getFocusimg() {
		return focusimg;
	}

	public void setFocusimg(String focusimg) {
		this.focusimg = focusimg;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	/**
	 * Unset fields appear as null, as in NewsListInfo [recnums=null, focusimg=null, news=null].
	 */
	@Override
	public String toString() {
		return "NewsListInfo [recnums=" + recnums + ", focusimg=" + focusimg + ", news=" + news + "]";
	}

}
