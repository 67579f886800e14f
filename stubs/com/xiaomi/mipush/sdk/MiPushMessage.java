/*
 * Stand-in for the Xiaomi push SDK's message (the SDK is not served): the payload the app sent.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private final String mContent;

    public MiPushMessage(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
