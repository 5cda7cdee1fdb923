/*
 * Holds nine string settings for one device entry, eq_id, eq_name, starttime, endtime, lowvalue,
 * heightvalue, cstatus, autostatus and mswitch, through plain accessors. Nothing checks that
 * starttime precedes endtime or that lowvalue is below heightvalue, so callers must validate those
 * pairs.
 */
package com.gallavik.ynt.entity;

public class SheBeiKongZhiData {

    private String eq_id;
    private String eq_name;
    private String starttime;
    private String endtime;
    /**
     * lowvalue and heightvalue are strings; compare them numerically after parsing, since as text
     * "100" sorts before "20".
     */
    private String lowvalue;

    public String getCstatus() {
        return cstatus;
    }

    public void setCstatus(String cstatus) {
        this.cstatus = cstatus;
    }

    public String getAutostatus() {
        return autostatus;
    }

    public void setAutostatus(String autostatus) {
        this.autostatus = autostatus;
    }

    /**
     * cstatus, autostatus and mswitch are independent; setting one does not update the others.
     */
    private String cstatus;
    private String autostatus;

    public String getMswitch() {
        return mswitch;
    }

    public void setMswitch(String mswitch) {
        this.mswitch = mswitch;
    }

    private String mswitch;

    public String getHeightvalue() {
        return heightvalue;
    }

    public void setHeightvalue(String heightvalue) {
        this.heightvalue = heightvalue;
    }

    private String heightvalue;

    public String getLowvalue() {
        return lowvalue;
    }

    public void setLowvalue(String lowvalue) {
        this.lowvalue = lowvalue;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEq_name() {
        return eq_name;
    }

    public void setEq_name(String eq_name) {
        this.eq_name = eq_name;
    }



    public String getEq_id() {
        return eq_id;
    }

    public void setEq_id(String eq_id) {
        this.eq_id = eq_id;
    }


}
