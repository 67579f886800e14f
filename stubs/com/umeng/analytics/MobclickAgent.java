package com.umeng.analytics;

/**
 * Stand-in for Umeng's MobclickAgent (Umeng analytics is not served): nothing is collected.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
