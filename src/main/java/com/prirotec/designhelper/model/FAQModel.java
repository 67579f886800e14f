/*
 * Holds two strings, Q and F, each stored and returned as is, null until set.
 */
package com.prirotec.designhelper.model;

public class FAQModel {
    private String Q;
    private String F;

    public void setQ(String Q) {
        this.Q = Q;
    }

    public void setF(String F) {
        this.F = F;
    }

    public String getQ() {
        return Q;
    }

    public String getF() {
        return F;
    }
}
