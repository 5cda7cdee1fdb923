/*
 * Holds four level names, ji1 to ji4, and ids for the first three levels only; there is no ji4Id.
 */
package com.gallavik.ynt.entity;

public class HangYe_4 {
    private String ji1;
    private String ji2;
    private String ji3;
    private String ji4;
    private String ji1Id;
    private String ji2Id;
    private String ji3Id;

    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance starts
     * from four names (null allowed), while the three ids stay null until their setters run.
     */
    public HangYe_4(String ji1, String ji2, String ji3, String ji4) {
        this.ji1 = ji1;
        this.ji2 = ji2;
        this.ji3 = ji3;
        this.ji4 = ji4;
    }


    public String getJi1() {
        return ji1;
    }

    public void setJi1(String ji1) {
        this.ji1 = ji1;
    }

    public String getJi2() {
        return ji2;
    }

    public void setJi2(String ji2) {
        this.ji2 = ji2;
    }

    public String getJi3() {
        return ji3;
    }

    public void setJi3(String ji3) {
        this.ji3 = ji3;
    }

    public String getJi4() {
        return ji4;
    }

    public void setJi4(String ji4) {
        this.ji4 = ji4;
    }

    /**
     * Ids are set apart from names, so a name and its id can disagree if only one of them is
     * updated.
     */
    public String getJi1Id() {
        return ji1Id;
    }

    public void setJi1Id(String ji1Id) {
        this.ji1Id = ji1Id;
    }

    public String getJi2Id() {
        return ji2Id;
    }

    public void setJi2Id(String ji2Id) {
        this.ji2Id = ji2Id;
    }

    public String getJi3Id() {
        return ji3Id;
    }

    public void setJi3Id(String ji3Id) {
        this.ji3Id = ji3Id;
    }
}
