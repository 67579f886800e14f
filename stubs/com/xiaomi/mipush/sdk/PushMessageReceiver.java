/*
 * Stand-in for the Xiaomi push SDK's receiver base (the SDK is not served). The push service
 * delivers a tapped notification as the broadcast ACTION_RECEIVE_MESSAGE with the extra
 * EXTRA_CONTENT (the message payload, the app's PushBean JSON) and EXTRA_TYPE "clicked";
 * `adb shell am broadcast -a com.xiaomi.mipush.RECEIVE_MESSAGE -n <package>/<receiver>
 * --es content '<json>' --es type clicked` does the same by hand.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction()) && "clicked".equals(intent.getStringExtra(EXTRA_TYPE))) {
            onNotificationMessageClicked(context, new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);
}
