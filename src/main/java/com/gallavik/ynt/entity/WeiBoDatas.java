/*
 * A post bean that is Serializable, so one whole post, including its picture list, can be passed
 * between screens inside an Intent. Counts such as comments, reposts and likes are kept as
 * strings, so any arithmetic on them needs parsing first.
 */
package com.gallavik.ynt.entity;

import com.gallavik.ynt.gongqiu.util.Picture;
import java.io.Serializable;
import java.util.List;

/**
 * 微博一条
 */
public class WeiBoDatas implements Serializable {
	/**
	 * Kept fixed so that serialized posts stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String uname;
	private String upic;
	private String pubtime;
	private String address;
	private String content;
	private String punglunnum;
	private String zhuanfanum;
	/**
	 * s_pics and l_pics are raw strings, while mlist holds Picture objects and is set separately.
	 * Nothing here keeps the three in step.
	 */
	private String s_pics;
	private String l_pics;
	/**
	 * A flag kept as text and compared as a string by readers; no boolean conversion happens here.
	 */
	private String zanflag;
	private String zanshunum;
	/**
	 * Serializing a post also serializes this list when it is non-null, so each Picture in it must
	 * itself be Serializable, or writing the post throws.
	 */
	private List<Picture> mlist;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUpic() {
		return upic;
	}

	public void setUpic(String upic) {
		this.upic = upic;
	}

	public String getPubtime() {
		return pubtime;
	}

	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPunglunnum() {
		return punglunnum;
	}

	public void setPunglunnum(String punglunnum) {
		this.punglunnum = punglunnum;
	}

	public String getZhuanfanum() {
		return zhuanfanum;
	}

	public void setZhuanfanum(String zhuanfanum) {
		this.zhuanfanum = zhuanfanum;
	}

	public String getS_pics() {
		return s_pics;
	}

	public void setS_pics(String s_pics) {
		this.s_pics = s_pics;
	}

	public String getL_pics() {
		return l_pics;
	}

	public void setL_pics(String l_pics) {
		this.l_pics = l_pics;
	}

	public String getZanflag() {
		return zanflag;
	}

	public void setZanflag(String zanflag) {
		this.zanflag = zanflag;
	}

	public String getZanshunum() {
		return zanshunum;
	}

	public void setZanshunum(String zanshunum) {
		this.zanshunum = zanshunum;
	}

	public List<Picture> getMlist() {
		return mlist;
	}

	public void setMlist(List<Picture> mlist) {
		this.mlist = mlist;
	}
}
