/*
 * Stand-in for the WeChat Work SDK's factory (the SDK is not served). Its IWWAPI hands a message
 * to the WeChat Work app the way the SDK does: an ACTION_SEND Intent addressed to that app's
 * package carrying the image or link, with the registered schema.
 */
package com.tencent.wework.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.wework.api.model.WWMediaMessage;

public class WWAPIFactory {

    public static final String WEWORK_PACKAGE = "com.tencent.wework";

    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            private String mSchema;

            @Override
            public boolean registerApp(String schema) {
                mSchema = schema;
                return true;
            }

            @Override
            public void unregisterApp() {
                mSchema = null;
            }

            @Override
            public boolean sendMessage(WWMediaMessage message) {
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEWORK_PACKAGE)
                        .putExtra("schema", mSchema)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                message.toIntent(intent);
                if (mSchema == null || intent.resolveActivity(context.getPackageManager()) == null) {
                    return false;
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
