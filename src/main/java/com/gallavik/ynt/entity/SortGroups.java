/*
 * Carries a group summary for lists as twelve Serializable string fields with get and set pairs.
 * It holds a subset of GroupBean's group attributes plus groupFlag, which GroupBean lacks, and
 * every value, counts and level included, stays unparsed.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so one is computed from the class structure and changes when
 * members are added or removed.
 */
public class SortGroups implements Serializable {

    private String activePoint;//经验值
    private String groupId;
    private String groupName ;//小组名称
    private String level ;//小组等级
    private String currentMemberNum ;//当前组员数量
    private String maxMemberNum ;//最大组员数量
    private String backgroundImg ;//背景图片链接
    private String   gameid;//小组所属游戏的编号
    private String    info;//小组介绍
    /**
     * groupFlag, groupType and groupUsershipType carry no comment or check here; any string, null
     * included, is stored as given.
     */
    private String  groupFlag;
    private  String groupType;
    private  String groupUsershipType;

    public String getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(String groupFlag) {
        this.groupFlag = groupFlag;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupUsershipType() {
        return groupUsershipType;
    }

    public void setGroupUsershipType(String groupUsershipType) {
        this.groupUsershipType = groupUsershipType;
    }

    /**
     * activePoint is returned as stored; adding points needs a parse and then a new setActivePoint
     * call.
     */
    public String getActivePoint() {
        return activePoint;
    }

    public void setActivePoint(String activePoint) {
        this.activePoint = activePoint;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Returns the count as text; to test whether a group is full, parse it and maxMemberNum, since
     * as strings "9" compares above "10".
     */
    public String getCurrentMemberNum() {
        return currentMemberNum;
    }

    public void setCurrentMemberNum(String currentMemberNum) {
        this.currentMemberNum = currentMemberNum;
    }

    public String getMaxMemberNum() {
        return maxMemberNum;
    }

    public void setMaxMemberNum(String maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }



    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
