/*
 * Holds a reply whose BaseModel payload is a single DataBean with three ints, diamond,
 * diamondTotal and payStatus, plus a tips string.
 */
package com.prirotec.designhelper.model;

public class PaySucceedBean extends BaseModel<PaySucceedBean.DataBean> {

    /**
     * Setters store values without checks, so each int reads 0 and tips reads null until set;
     * diamond and diamondTotal are independent fields.
     */
    public static class DataBean {

        private int diamond;
        private int diamondTotal;
        private int payStatus;
        private String tips;

        public int getDiamondTotal() {
            return diamondTotal;
        }

        public void setDiamondTotal(int diamondTotal) {
            this.diamondTotal = diamondTotal;
        }

        public int getDiamond() {
            return diamond;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
