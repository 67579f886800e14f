package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push client (the SDK and its push service are not served): registration
 * is only noted. A run delivers a clicked push message to the app by sending the broadcast that
 * PushMessageReceiver describes.
 */
public class MiPushClient {

    private static String sAppId;

    public static void registerPush(Context context, String appId, String appKey) {
        sAppId = appId;
        Logger.log("push stand-in: registered " + context.getPackageName() + " as " + appId);
    }

    public static String getAppId() {
        return sAppId;
    }
}
