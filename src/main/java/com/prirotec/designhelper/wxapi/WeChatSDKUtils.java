/*
 * Sends images and web links to WeChat through its open SDK. A singleton created on first use
 * makes one IWXAPI on the application context and registers the app ID. shareImage and shareWeb
 * each build a WXMediaMessage, attach a 150 × 150 JPEG thumbnail where they have a bitmap, and
 * hand it to send. send wraps the message in a request with a transaction string and the scene.
 */
package com.prirotec.designhelper.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享: to a chat (WXSceneSession) or to Moments (WXSceneTimeline).
 */
public class WeChatSDKUtils {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;

    /**
     * Created once inside the synchronized getWeChatSdkInstance; the context passed on later calls
     * is ignored.
     */
    private static WeChatSDKUtils mWeChatSDKUtils;
    private final IWXAPI mApi;

    private WeChatSDKUtils(Context context) {
        // The application context is used so that the singleton holds no Activity.
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, false);
        mApi.registerApp(APP_ID);
    }

    public static synchronized WeChatSDKUtils getWeChatSdkInstance(Context context) {
        if (mWeChatSDKUtils == null) {
            mWeChatSDKUtils = new WeChatSDKUtils(context);
        }
        return mWeChatSDKUtils;
    }

    public void shareImage(Bitmap bitmap, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.thumbData = thumbData(bitmap);
        send("img", message, scene);
    }

    public void shareWeb(String url, String title, String description, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        // A web share may have no thumbnail; the message is then sent without thumbData.
        if (thumb != null) {
            message.thumbData = thumbData(thumb);
        }
        send("webpage", message, scene);
    }

    private void send(String type, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type followed by the current time in ms, for example "img" plus
        // the millisecond count, which tells apart requests of the same type sent at different
        // moments.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        mApi.sendReq(req);
    }

    private static byte[] thumbData(Bitmap bitmap) {
        // The bitmap is scaled to exactly 150 × 150 whatever its shape, so a non-square picture is
        // stretched. For example, 300 × 150 is squeezed to half its width.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 keeps the thumbnail bytes small.
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
