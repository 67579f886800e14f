/*
 * Stand-in for Umeng's UMConfigure (Umeng analytics is not served): an analytics service is not
 * rebuilt, so init only logs what it was given.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics stand-in: init channel=" + channel);
    }
}
