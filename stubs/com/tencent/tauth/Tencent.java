/*
 * Stand-in for the QQ SDK's Tencent entry point (the QQ SDK is not served). Like the SDK it hands a
 * share to the QQ app: an ACTION_SEND Intent addressed to QQ's package that carries the request's
 * Bundle (image path or link). When QQ is not installed it reports that through the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int ERROR_NOT_INSTALLED = -6;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE)
                .setType(params.containsKey("imageLocalUrl") ? "image/*" : "text/plain")
                .putExtras(params)
                .putExtra("appId", mAppId);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", QQ_PACKAGE));
            return;
        }
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    /**
     * Delivers QQ's answer to a share: RESULT_OK completes, anything else cancels.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
