/*
 * Holds a title, a comment and a urlpath as three strings with plain accessors; unlike several
 * beans in this package, it is not Serializable.
 */
package com.gallavik.ynt.entity;

//养殖消息-》更多-》问答
public class QuestionAndAnswer {
	private String problemtitle;
	private String problemcomment;
	private String urlpath;

	public String getUrlpath() {
		return urlpath;
	}

	public void setUrlpath(String urlpath) {
		this.urlpath = urlpath;
	}

	public String getProblemtitle() {
		return problemtitle;
	}

	public void setProblemtitle(String problemtitle) {
		this.problemtitle = problemtitle;
	}

	public String getProblemcomment() {
		return problemcomment;
	}

	public void setProblemcomment(String problemcomment) {
		this.problemcomment = problemcomment;
	}

}
