/*
 * Serializable bean for one news item. It keeps text fields for the summary, title, image sources,
 * source link, category ids and names, zlid and zlname, noid, date and origin, plus an in-memory
 * Bitmap. Every field has a plain getter and setter with no checks, so any of them may be null
 * until set. Nothing in the bean links fields to one another; for example, setting catid leaves
 * catname as it was.
 */
package com.gallavik.ynt.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class NewsInfo implements Serializable{
	private String digest;
	private String title;
	private String vid;
	private String imgsrc;
	/**
	 * The capitalized name is used as it stands; setSrcurl assigns it without this because its
	 * parameter differs only in case.
	 */
	private String Srcurl;
	private String recnums;
	private String type;
	private String area;
	private String imgextra;//新闻组图标的时候轮播的图片;
	private String catid;//第二级分类id
	private String catname;//第二级别分类名称
	private String zlid;
	private String zlname;
	private String noid;
	private String tdate;//时间
	private String  cname;//信息来源
	/**
	 * Unlike the other fields this holds decoded pixels, not text, and it is filled only through
	 * setBitmap.
	 */
	private Bitmap bitmap;
	
	
	
	
	
	
	
	public String getCatid() {
		return catid;
	}


	public void setCatid(String catid) {
		this.catid = catid;
	}


	public String getCatname() {
		return catname;
	}


	public void setCatname(String catname) {
		this.catname = catname;
	}


	public String getZlname() {
		return zlname;
	}


	public void setZlname(String zlname) {
		this.zlname = zlname;
	}


	public String getArea() {
		return area;
	}


	public void setArea(String area) {
		this.area = area;
	}


	public String getZlid() {
		return zlid;
	}


	public void setZlid(String zlid) {
		this.zlid = zlid;
	}


	public String getNoid() {
		return noid;
	}


	public void setNoid(String noid) {
		this.noid = noid;
	}


	public String getVid() {
		return vid;
	}


	public void setVid(String vid) {
		this.vid = vid;
	}


	public String getTdate() {
		return tdate;
	}


	public void setTdate(String tdate) {
		this.tdate = tdate;
	}


	public String getCname() {
		return cname;
	}


	public void setCname(String cname) {
		this.cname = cname;
	}


	public Bitmap getBitmap() {
		return bitmap;
	}


	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}


	public String getDigest() {
		return digest;
	}


	public void setDigest(String digest) {
		this.digest = digest;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getImgsrc() {
		return imgsrc;
	}


	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}


	public String getSrcurl() {
		return Srcurl;
	}


	/**
	 * Parameter srcurl and field Srcurl differ in case, so the bare assignment reaches the field.
	 */
	public void setSrcurl(String srcurl) {
		Srcurl = srcurl;
	}


	public String getRecnums() {
		return recnums;
	}


	public void setRecnums(String recnums) {
		this.recnums = recnums;
	}


	public String getImgextra() {
		return imgextra;
	}


	public void setImgextra(String imgextra) {
		this.imgextra = imgextra;
	}


	public String getType() {
		return type;
	}


	@Override
	public String toString() {
		return "NewsInfo [digest=" + digest + ", title=" + title + ", vid="
				+ vid + ", imgsrc=" + imgsrc + ", Srcurl=" + Srcurl
				+ ", recnums=" + recnums + ", type=" + type + ", area=" + area
				+ ", imgextra=" + imgextra + ", catid=" + catid + ", catname="
				+ catname + "]";
	}


	public void setType(String type) {
		this.type = type;
	}
	
	
	
	
}
