/*
 * Carries six plain fields, four ints and two strings, each with a getter and setter and no other
 * logic; clickType, clickValueInt and clickValueStr match the same-named fields of
 * AdAlertViewModel.DataBean.
 */
package com.prirotec.designhelper.model;

/**
 * Unlike AdAlertViewModel.DataBean, it extends nothing and does not implement Serializable.
 */
public class PushBean {
    private int type;
    private int umengId;
    private int clickType;
    private int clickValueInt;
    private String clickValueStr;
    private String hctag;
    public int getUmengId() {
        return umengId;
    }

    public void setUmengId(int umengId) {
        this.umengId = umengId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getClickValueInt() {
        return clickValueInt;
    }

    public void setClickValueInt(int clickValueInt) {
        this.clickValueInt = clickValueInt;
    }

    public String getClickValueStr() {
        return clickValueStr;
    }

    public void setClickValueStr(String clickValueStr) {
        this.clickValueStr = clickValueStr;
    }

    public String getHctag() {
        return hctag;
    }

    public void setHctag(String hctag) {
        this.hctag = hctag;
    }
}
