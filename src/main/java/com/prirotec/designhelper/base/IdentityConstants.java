package com.prirotec.designhelper.base;

/**
 * Where this build is distributed, reported to analytics as its channel.
 */
public class IdentityConstants {

    private static final String CHANNEL = "official";

    public static String getIdentity() {
        return CHANNEL;
    }
}
