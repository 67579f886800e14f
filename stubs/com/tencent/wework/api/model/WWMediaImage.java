/*
 * Stand-in for the WeChat Work SDK's image message (the SDK is not served).
 */
package com.tencent.wework.api.model;

import android.content.Intent;

public class WWMediaImage extends WWMediaMessage {

    public String fileName;
    public String filePath;

    @Override
    public void toIntent(Intent intent) {
        super.toIntent(intent);
        intent.setType("image/*").putExtra("fileName", fileName).putExtra("filePath", filePath);
    }
}
