/*
 * Holds a server reply whose BaseModel payload is a list of DataBean entries, each a flat record
 * of ints and strings. Both this class and DataBean implement Serializable, and every DataBean
 * field is an int or a String. No method here validates or converts anything: each setter stores
 * its argument and each getter returns it, so an unset int reads 0 and an unset String reads null.
 */
package com.prirotec.designhelper.model;

import java.io.Serializable;
import java.util.List;

public class AdAlertViewModel extends BaseModel<List<AdAlertViewModel.DataBean>> implements Serializable {


    /**
     * Entry type of the list payload; it has only the implicit no-argument constructor and no
     * equals or hashCode, so two entries with identical fields still compare unequal.
     */
    public static class DataBean implements Serializable {

        /**
         * Nothing in this class links clickType to which of the following value fields is filled.
         */
        private int clickType;
        private int clickValueInt;
        private String clickValueStr;
        /**
         * clickValueStr and clickValueString are separate fields with separate accessors; setting
         * one leaves the other unchanged.
         */
        private String clickValueString;
        /**
         * The close and enter groups each hold four ints suffixed H, W, X and Y, stored as given
         * with no range checks, so zero or negative values pass through.
         */
        private int closeH;
        private int closeW;
        private int closeX;
        private int closeY;
        private int enterH;
        private int enterW;
        private int enterX;
        private int enterY;
        /**
         * endTime and showTime are plain ints with no unit stated here; nothing in this class
         * compares them.
         */
        private int endTime;
        private int id;
        private String pic;
        private int showTime;
        private String tag;
        private String title;

        public int getPicId() {
            return picId;
        }

        public void setPicId(int picId) {
            this.picId = picId;
        }

        /**
         * Declared after its accessors; field order has no effect in Java, and like the other ints
         * it reads 0 until set.
         */
        private int picId;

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

        public String getClickValueString() {
            return clickValueString;
        }

        public void setClickValueString(String clickValueString) {
            this.clickValueString = clickValueString;
        }

        public int getCloseH() {
            return closeH;
        }

        public void setCloseH(int closeH) {
            this.closeH = closeH;
        }

        public int getCloseW() {
            return closeW;
        }

        public void setCloseW(int closeW) {
            this.closeW = closeW;
        }

        public int getCloseX() {
            return closeX;
        }

        public void setCloseX(int closeX) {
            this.closeX = closeX;
        }

        public int getCloseY() {
            return closeY;
        }

        public void setCloseY(int closeY) {
            this.closeY = closeY;
        }

        public int getEnterH() {
            return enterH;
        }

        public void setEnterH(int enterH) {
            this.enterH = enterH;
        }

        public int getEnterW() {
            return enterW;
        }

        public void setEnterW(int enterW) {
            this.enterW = enterW;
        }

        public int getEnterX() {
            return enterX;
        }

        public void setEnterX(int enterX) {
            this.enterX = enterX;
        }

        public int getEnterY() {
            return enterY;
        }

        public void setEnterY(int enterY) {
            this.enterY = enterY;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getShowTime() {
            return showTime;
        }

        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }
    }
}
