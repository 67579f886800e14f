/*
 * Base class for the app's screens. onCreate creates a SwipeBackLayout and onPostCreate attaches
 * it, so it wraps whatever content the subclass set in between. Picking a picture starts the album
 * or the camera, and mShootImageUri tells the subclass's result handler where the picture is.
 * Every share method falls back to a link to the app, with a thumbnail read from the file that
 * copyAppIconToLocal writes, so that file should exist before a link is shared.
 */
package com.prirotec.designhelper.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.wxapi.WeChatSDKUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;
import com.tencent.wework.api.model.WWMediaMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Base of every screen: swipe from the left edge to go back, window styles, picking a picture
 * (album: request 20, camera: request 10) and sharing the app or a picture.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * This activity itself, kept for subclasses that need a Context.
     */
    protected Context mContext;
    /**
     * The camera writes its picture here; null after an album pick, whose result carries the Uri.
     */
    protected Uri mShootImageUri;
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Only created here; it is attached in onPostCreate, once the subclass has called
        // setContentView.
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // attachToActivity moves the window's existing content into the swipe layout, so it has to
        // run after that content exists.
        mSwipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    protected void setStatusBar(int color) {
        // Window.setStatusBarColor exists only from API 21.
        getWindow().setStatusBarColor(color);
    }

    /**
     * Content under a transparent status bar, with dark status icons when darkText is set.
     */
    protected void fullScreen(Activity activity, boolean darkText) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content draw under the status bar; LAYOUT_STABLE keeps the insets
        // steady when system bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText) {
            // LIGHT_STATUS_BAR draws dark icons for light backgrounds, and only from API 23.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setSystemUiVisibility replaces any flags set earlier rather than adding to them.
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * No status bar, and the screen stays on.
     */
    protected void initWindow() {
        // FLAG_FULLSCREEN hides the status bar; FLAG_KEEP_SCREEN_ON keeps the display awake while
        // this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected File appIconFile() {
        // A fixed name in the app's external files directory, so each export overwrites the last.
        return new File(getExternalFilesDir(null), "ic_launcher.png");
    }

    /**
     * 导出应用图标到本地存储, the picture that goes with a shared link.
     */
    protected void copyAppIconToLocal() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        try (FileOutputStream out = new FileOutputStream(appIconFile())) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only logged, and link shares then read whatever icon file already
            // exists, if any.
            e.printStackTrace();
        }
    }

    protected void openAlbum() {
        // Cleared so the handler for request 20 reads the Uri from the returned Intent, not a
        // camera Uri left over from an earlier shot.
        mShootImageUri = null;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 20);
    }

    protected void openShoot() {
        // Naming the file by the current millisecond means shots don't overwrite each other.
        File file = new File(getExternalFilesDir("shoot"), System.currentTimeMillis() + ".jpg");
        // The camera app needs a content Uri it can write to. The authority, package name plus
        // ".fileprovider", must match the provider declared for the app.
        mShootImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mShootImageUri);
        // Grants the camera app write access through that content Uri for this request.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // On result 10 the picture is in the file behind mShootImageUri, not in the returned
        // Intent.
        startActivityForResult(intent, 10);
    }

    /**
     * A picture when there is one, else the app's link with its icon.
     */
    protected void shareWechat(Bitmap bitmap, WeChatSDKUtils weChatSDKUtils, Context context) {
        shareToWechat(bitmap, weChatSDKUtils, SendMessageToWX.Req.WXSceneSession);
    }

    protected void shareWechatTimeLine(Bitmap bitmap, WeChatSDKUtils weChatSDKUtils, Context context) {
        shareToWechat(bitmap, weChatSDKUtils, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * WXSceneSession sends to a chat and WXSceneTimeline posts to the timeline; the same code
     * serves both.
     */
    private void shareToWechat(Bitmap bitmap, WeChatSDKUtils weChatSDKUtils, int scene) {
        if (bitmap != null) {
            weChatSDKUtils.shareImage(bitmap, scene);
        } else {
            // If the exported icon is missing, decodeFile returns null and the link goes without a
            // thumbnail.
            weChatSDKUtils.shareWeb(getString(R.string.share_url), getString(R.string.share_app_title),
                    getString(R.string.share_app_description), BitmapFactory.decodeFile(appIconFile().getPath()), scene);
        }
    }

    /**
     * The picture file when isImage, else the app's link with its icon; QQ reports the outcome
     * to the listener.
     */
    protected void shareQQ(File file, boolean isImage, Tencent tencent, IUiListener listener) {
        shareToQQ(file, isImage, tencent, listener, false);
    }

    protected void shareQQZone(File file, boolean isImage, Tencent tencent, IUiListener listener) {
        shareToQQ(file, isImage, tencent, listener, true);
    }

    private void shareToQQ(File file, boolean isImage, Tencent tencent, IUiListener listener, boolean qzone) {
        Bundle params = new Bundle();
        // An image share needs only the local path; a link share needs a title, a summary, a
        // target and a thumbnail.
        if (isImage) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, file.getPath());
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, getString(R.string.share_app_title));
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, getString(R.string.share_app_description));
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, getString(R.string.share_url));
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, appIconFile().getPath());
        }
        if (qzone) {
            // SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN opens the QQ Zone share straight away instead of
            // the chat picker.
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        }
        tencent.shareToQQ(this, params, listener);
    }

    /**
     * A picture file, or the app's link when the file is the exported app icon (or none).
     */
    protected void shareWechatEnterprise(File file, IWWAPI iwwapi) {
        WWMediaMessage message;
        // File.equals compares paths, so passing the exported icon file means "share the app
        // link", the same as passing null.
        if (file == null || file.equals(appIconFile())) {
            WWMediaLink link = new WWMediaLink();
            link.webpageUrl = getString(R.string.share_url);
            link.thumbUrl = appIconFile().getPath();
            link.title = getString(R.string.share_app_title);
            link.description = getString(R.string.share_app_description);
            message = link;
        } else {
            WWMediaImage image = new WWMediaImage();
            image.fileName = file.getName();
            image.filePath = file.getPath();
            message = image;
        }
        // Both message types carry the sending app's package and name.
        message.appPkg = getPackageName();
        message.appName = getString(R.string.app_name);
        iwwapi.sendMessage(message);
    }
}
