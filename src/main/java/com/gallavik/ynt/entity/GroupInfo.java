/*
 * Holds a group's details as Serializable string properties, with the accessors declared first and
 * the nineteen fields at the end. Unlike GroupBean, tags and memberList are single strings here,
 * so any list they encode must be split or parsed by the caller. Every setter stores its argument
 * unchanged and every unset field reads back as null.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class structure, so adding or
 * removing a member changes it and older serialized instances stop deserializing.
 */
public class GroupInfo implements Serializable {

    public String getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(String groupFlag) {
        this.groupFlag = groupFlag;
    }


    public String getGroupUsershipType() {
        return groupUsershipType;
    }

    public void setGroupUsershipType(String groupUsershipType) {
        this.groupUsershipType = groupUsershipType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMaxMemberNum() {
        return maxMemberNum;
    }

    public void setMaxMemberNum(String maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }

    /**
     * type is separate from groupFlag and groupUsershipType; setting one leaves the others
     * untouched.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * distance is kept as text, so sorting groups by it needs a numeric parse: as strings, "12.5"
     * sorts before "9".
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getInfoImg() {
        return infoImg;
    }

    public void setInfoImg(String infoImg) {
        this.infoImg = infoImg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Member counts are strings; compare currentMemberNum with maxMemberNum only after parsing
     * both.
     */
    public String getCurrentMemberNum() {
        return currentMemberNum;
    }

    public void setCurrentMemberNum(String currentMemberNum) {
        this.currentMemberNum = currentMemberNum;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getGuild() {
        return guild;
    }

    public void setGuild(String guild) {
        this.guild = guild;
    }

    /**
     * tags is one string, not a list; its inner format is not checked here.
     */
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * memberList likewise arrives as one string holding whatever the sender put in it.
     */
    public String getMemberList() {
        return memberList;
    }

    public void setMemberList(String memberList) {
        this.memberList = memberList;
    }

    /**
     * The fields sit after the accessors; their order has no effect on the getters or setters.
     */
    private String groupName;
    private String location;
    private String state;
    private String maxMemberNum;
    private String type;
    private String info;
    private String groupId;
    private String distance;
    private String infoImg;
    private String level;
    private String currentMemberNum;
    private String backgroundImg;
    private String experience;
    private String createDate;
    private String guild;
    private String tags;
    private String memberList;
    private String groupFlag;
    private String groupUsershipType;
}
