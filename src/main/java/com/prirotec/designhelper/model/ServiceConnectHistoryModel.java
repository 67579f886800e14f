/*
 * Holds public mutable fields for an ip, password and optional name; the two-argument constructor
 * leaves name null, and loading and connecting start false.
 */
package com.prirotec.designhelper.model;

public class ServiceConnectHistoryModel {
    public String ip;
    public String password;
    public String name;
    public boolean loading;
    public boolean connecting;

    public ServiceConnectHistoryModel(String ip, String password) {
        this.ip = ip;
        this.password = password;
    }

    public ServiceConnectHistoryModel(String ip, String password, String name) {
        this.ip = ip;
        this.password = password;
        this.name = name;
    }
}
