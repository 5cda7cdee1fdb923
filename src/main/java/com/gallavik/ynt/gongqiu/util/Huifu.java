/*
 * Plain holder for one reply record with four text fields and a separately set id, read by
 * HuifuAdpter to fill each row.
 */
package com.gallavik.ynt.gongqiu.util;

public class Huifu {
	private String pinglunren;
	private String huifuzhe;
	private String content;
	private String huifu;
	
	private String id;
	public Huifu() {
		super();
	}
	
	/**
	 * The id is not part of this constructor and stays null until setId is called; toString also
	 * leaves it out.
	 */
	public Huifu( String pinglunren, String huifuzhe, String content,
			String huifu) {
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
		return "Huifu [pinglunren=" + pinglunren + ", huifuzhe=" + huifuzhe
				+ ", content=" + content + ", huifu=" + huifu + "]";
	}
	
}
