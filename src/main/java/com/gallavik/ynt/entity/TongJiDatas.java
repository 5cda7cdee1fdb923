/*
 * Holds six string fields, datas, error, coll_name, coll_id, x and y, without Serializable, with
 * getters and setters declared apart from the fields.
 */
package com.gallavik.ynt.entity;

public class TongJiDatas {

    private String datas;

    /**
     * error sits beside datas with no link between them; both can be set on one instance, so
     * callers decide which to trust.
     */
    private String error;

    private String coll_name;

    public String getColl_name() {
        return coll_name;
    }

    public void setColl_name(String coll_name) {
        this.coll_name = coll_name;
    }

    public String getColl_id() {
        return coll_id;
    }

    public void setColl_id(String coll_id) {
        this.coll_id = coll_id;
    }

    private String coll_id;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    private String x;
    private String y;

    public String getDatas() {
        return datas;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
