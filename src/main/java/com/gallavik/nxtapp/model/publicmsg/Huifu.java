/*
 * Plain bean for one reply record with five String fields. The four-argument constructor fills
 * every field except id, which stays null until setId is called. Unlike the model classes, it does
 * not implement Serializable.
 */
package com.gallavik.nxtapp.model.publicmsg;

/**
 * 回复 实体
 * 
 * 
 */
public class Huifu{

	private String id;
	// 评论人
	private String pinglunren;
	// 回复者
	private String huifuzhe;
	// 回复内容
	private String content;

	private String huifu;

	public Huifu() {
		super();
	}

	/**
	 * Arguments go pinglunren, huifuzhe, content, huifu; all are Strings, so swapped arguments
	 * still compile.
	 */
	public Huifu(String pinglunren, String huifuzhe, String content, String huifu) {
		super();
		this.pinglunren = pinglunren;
		this.huifuzhe = huifuzhe;
		this.content = content;
		this.huifu = huifu;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHuifu() {
		return huifu;
	}

	public void setHuifu(String huifu) {
		this.huifu = huifu;
	}

	public String getPinglunren() {
		return pinglunren;
	}

	public void setPinglunren(String pinglunren) {
		this.pinglunren = pinglunren;
	}

	public String getHuifuzhe() {
		return huifuzhe;
	}

	public void setHuifuzhe(String huifuzhe) {
		this.huifuzhe = huifuzhe;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// id is left out, so two records differing only in id print identically.
		return "Huifu [pinglunren=" + pinglunren + ", huifuzhe="
				+ huifuzhe + ", content=" + content + ", huifu=" + huifu + "]";
	}

}
