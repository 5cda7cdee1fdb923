/*
 * Holds one group's record as a Serializable bean: nearly every attribute, counts, coordinates and
 * dates included, is kept as a String, and the tags are a list of DetailsGroupSorts. Setters store
 * what they are given and getters return it unchanged, so parsing a number such as
 * currentMemberNum or lat is left to callers, and any field not set reads back as null.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;
import java.util.List;

// 小组
public class GroupBean implements Serializable{
	/**
	 * A fixed serial version keeps serialized instances readable after compatible edits; change it
	 * only when older serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 8718191952904881401L;
	  private String activePoint;
	  private String backgroundImg;
	  private String bindCharacterInfo;
	  private String createDate;
	  /**
	   * The member count is kept as text; comparing it with maxMemberNum needs both parsed first,
	   * since string order puts "10" before "9".
	   */
	  private String currentMemberNum;
	  private String distance;
	  private String experience;
	  private String formatBackgroundImg;
	  private String gameRealm;
	  private String gameid;
	  private String groupId;
	  private String groupName;
//		值为1时，表示主人。
//		值为2时，表示管理员。
//		值为3时，表示普通成员。
//		值为0时，非小组成员。
	  private String groupOwner;
		/**
		 * 小组类型
	       0:社会组 1:游戏组
		 */
	  private String groupType;
	  /**
	   * groupUsershipType is stored and returned as given; nothing in this class ties it to
	   * groupOwner or groupType.
	   */
	  private String groupUsershipType;
	/**
	 * 默认找不到等级的返回 0
	 */
	  private  String level;
	  private  String guild;
	  private String info;
	  private String infoImg;
	  /**
	   * lat and lng are separate strings with no range or format check; a caller computing a
	   * distance must parse both.
	   */
	  private String lat;
	  private String lng;
	  private String location;
	  private String maxMemberNum;
	  private String ownerUserid;
	  private String powerStage;
	  private String state;
	  /**
	   * Elements are DetailsGroupSorts, not the GroupSorts bean in this package.
	   */
	  private List<DetailsGroupSorts> tags;
	public String getActivePoint() {
		return activePoint;
	}
	public String getBackgroundImg() {
		return backgroundImg;
	}
	public String getBindCharacterInfo() {
		return bindCharacterInfo;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getCurrentMemberNum() {
		return currentMemberNum;
	}
	public String getDistance() {
		return distance;
	}
	public String getExperience() {
		return experience;
	}
	public String getFormatBackgroundImg() {
		return formatBackgroundImg;
	}
	public String getGameRealm() {
		return gameRealm;
	}
	public String getGameid() {
		return gameid;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public String getGroupOwner() {
		return groupOwner;
	}
	public String getGroupType() {
		return groupType;
	}
	public String getGroupUsershipType() {
		return groupUsershipType;
	}
	public String getGuild() {
		return guild;
	}
	public String getInfo() {
		return info;
	}
	public String getInfoImg() {
		return infoImg;
	}
	public String getLat() {
		return lat;
	}
	public String getLevel() {
		return level;
	}
	public String getLng() {
		return lng;
	}
	public String getLocation() {
		return location;
	}
	public String getMaxMemberNum() {
		return maxMemberNum;
	}
	public String getOwnerUserid() {
		return ownerUserid;
	}
	public String getPowerStage() {
		return powerStage;
	}
	public String getState() {
		return state;
	}
	/**
	 * Returns the stored list itself, so changes made through it are seen by every holder of this
	 * bean.
	 */
	public List<DetailsGroupSorts> getTags() {
		return tags;
	}
	public void setActivePoint(String activePoint) {
		this.activePoint = activePoint;
	}
	public void setBackgroundImg(String backgroundImg) {
		this.backgroundImg = backgroundImg;
	}
	public void setBindCharacterInfo(String bindCharacterInfo) {
		this.bindCharacterInfo = bindCharacterInfo;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setCurrentMemberNum(String currentMemberNum) {
		this.currentMemberNum = currentMemberNum;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public void setFormatBackgroundImg(String formatBackgroundImg) {
		this.formatBackgroundImg = formatBackgroundImg;
	}
	public void setGameRealm(String gameRealm) {
		this.gameRealm = gameRealm;
	}
	public void setGameid(String gameid) {
		this.gameid = gameid;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	/**
	 * Stores the owner role code as text with no check that it is one of the listed values.
	 */
	public void setGroupOwner(String groupOwner) {
		this.groupOwner = groupOwner;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public void setGroupUsershipType(String groupUsershipType) {
		this.groupUsershipType = groupUsershipType;
	}
	public void setGuild(String guild) {
		this.guild = guild;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setInfoImg(String infoImg) {
		this.infoImg = infoImg;
	}
	/**
	 * Set lat and lng together; each setter writes only its own field, so a half-updated pair is
	 * possible between the two calls.
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}
	/**
	 * No default is applied here; the level reads back as null until it is set.
	 */
	public void setLevel(String level) {
		this.level = level;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setMaxMemberNum(String maxMemberNum) {
		this.maxMemberNum = maxMemberNum;
	}
	public void setOwnerUserid(String ownerUserid) {
		this.ownerUserid = ownerUserid;
	}
	public void setPowerStage(String powerStage) {
		this.powerStage = powerStage;
	}
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later edits to that list show up
	 * here; null is accepted.
	 */
	public void setTags(List<DetailsGroupSorts> tags) {
		this.tags = tags;
	}
}
