/*
 * Stand-in for the Xiaomi push client (the SDK and its push service are not served): registration
 * is only noted. A run delivers a clicked push message to the app by sending the broadcast that
 * PushMessageReceiver describes.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("push stand-in: registered " + context.getPackageName() + " as " + appId);
    }
}
