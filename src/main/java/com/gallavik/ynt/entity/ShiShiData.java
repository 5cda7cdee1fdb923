/*
 * Holds one reading as seven strings, date, time, heightvalue, dissolvedOxygen, water, collec and
 * ph, with get and set pairs that store and return values unchanged.
 */
package com.gallavik.ynt.entity;

public class ShiShiData {
    /**
     * date and time are separate fields, so building a single timestamp means joining and parsing
     * both.
     */
    private String date;
    private String time;
    private String heightvalue;
    private String dissolvedOxygen;
    private String water;
    private String collec;
    /**
     * ph is text as received; a reading like "7.2" must be parsed before any range check.
     */
    private String ph;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHeightvalue() {
        return heightvalue;
    }

    public void setHeightvalue(String heightvalue) {
        this.heightvalue = heightvalue;
    }

    public String getDissolvedOxygen() {
        return dissolvedOxygen;
    }

    public void setDissolvedOxygen(String dissolvedOxygen) {
        this.dissolvedOxygen = dissolvedOxygen;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getCollec() {
        return collec;
    }

    public void setCollec(String collec) {
        this.collec = collec;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }
}
