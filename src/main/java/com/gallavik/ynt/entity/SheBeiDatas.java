/*
 * Holds one record of thirteen string fields, username, id, city, ctname, area, phone, sbname,
 * yzpz, scpz, depth, rjy, t and date, each with a get and set pair. The fields are declared among
 * the accessors rather than together, so read the whole class before adding one. No field is
 * parsed or checked, so a numeric reading such as depth reaches callers as text.
 */
package com.gallavik.ynt.entity;

public class SheBeiDatas {
    private String username;
    private String id;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCtname() {
        return ctname;
    }

    public void setCtname(String ctname) {
        this.ctname = ctname;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSbname() {
        return sbname;
    }

    public void setSbname(String sbname) {
        this.sbname = sbname;
    }

    private String city;
    private String ctname;
    private String area;
    private String phone;

    private String sbname;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getYzpz() {
        return yzpz;
    }

    public void setYzpz(String yzpz) {
        this.yzpz = yzpz;
    }

    private String yzpz;

    public String getScpz() {
        return scpz;
    }

    public void setScpz(String scpz) {
        this.scpz = scpz;
    }

    private String scpz;

    public String getId() {
        return id;
    }

    /**
     * depth, rjy, t and date are declared here but are read and written only through their
     * accessors further down.
     */
    private String depth;
    private String rjy;
    private String t;
    private String date;

    /**
     * Stores the id as given; an empty or null id is accepted without complaint.
     */
    public void setId(String id) {

        this.id = id;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getRjy() {
        return rjy;
    }

    public void setRjy(String rjy) {
        this.rjy = rjy;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
