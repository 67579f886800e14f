/*
 * Stand-in for the WeChat Work SDK's link message (the SDK is not served).
 */
package com.tencent.wework.api.model;

import android.content.Intent;

public class WWMediaLink extends WWMediaMessage {

    public String webpageUrl;
    public String thumbUrl;

    @Override
    public void toIntent(Intent intent) {
        super.toIntent(intent);
        intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, webpageUrl).putExtra("thumbUrl", thumbUrl);
    }
}
