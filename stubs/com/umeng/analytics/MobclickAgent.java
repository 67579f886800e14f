/*
 * Stand-in for Umeng's MobclickAgent (Umeng analytics is not served): nothing is collected.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
