/*
 * Stand-in for the WeChat Work SDK's message base (the SDK is not served).
 */
package com.tencent.wework.api.model;

import android.content.Intent;

public abstract class WWMediaMessage {

    public String appPkg;
    public String appName;
    public String title;
    public String description;

    /** Writes the message into the Intent handed to WeChat Work. */
    public void toIntent(Intent intent) {
        intent.putExtra("appPkg", appPkg).putExtra("appName", appName)
                .putExtra(Intent.EXTRA_TITLE, title).putExtra("description", description);
    }
}
