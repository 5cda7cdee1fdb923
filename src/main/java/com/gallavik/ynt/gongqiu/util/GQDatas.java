/*
 * Serializable bean for one supply-or-demand post, built empty through the default constructor and
 * filled by setters. It holds publish time, addresses, coordinates, contact details, content,
 * poster identity and a list of Picture objects. Every value is kept as the String it was given,
 * so callers parse lat, lng or pubtime themselves. Serializing it carries the Picture list along,
 * but replies are dropped because that field is transient, so a copy received through an Intent
 * has no replies.
 */
package com.gallavik.ynt.gongqiu.util;

import java.io.Serializable;
import java.util.List;

/**
 * 供求信息一条
 */
public class GQDatas implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String pubtime;
	private String address;
	private String fbaddress;
	/**
	 * Latitude is kept as text and never parsed here, so a malformed value only fails where a
	 * caller converts it.
	 */
	private String lat;
	private String lng;
	private String tel;
	private String contacts;
	private String image_src;
	/**
	 * Stored as the raw string the caller supplies; this class places no limit on its values.
	 */
	private String buyorsell;
	private String content;
	private String comment;
	private String images;
	private String hy;
	private String nick;
	private String uid;
	private String upic;
	private String username;
	/**
	 * Each Picture serializes only its URL, because its bitmap is transient, so images must be
	 * loaded again after the object crosses an Intent.
	 */
	private List<Picture> mlist;

	// Huifu 不可序列化，随 Intent 传递时不带回复
	private transient List<Huifu> huifus;

	public void setHuifus(List<Huifu> huifus) {
		this.huifus = huifus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getFbaddress() {
		return fbaddress;
	}

	public void setFbaddress(String fbaddress) {
		this.fbaddress = fbaddress;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getImage_src() {
		return image_src;
	}

	public void setImage_src(String image_src) {
		this.image_src = image_src;
	}

	public String getBuyorsell() {
		return buyorsell;
	}

	public void setBuyorsell(String buyorsell) {
		this.buyorsell = buyorsell;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getHy() {
		return hy;
	}

	public void setHy(String hy) {
		this.hy = hy;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUpic() {
		return upic;
	}

	public void setUpic(String upic) {
		this.upic = upic;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public List<Picture> getMlist() {
		return mlist;
	}

	public void setMlist(List<Picture> mlist) {
		this.mlist = mlist;
	}
}
