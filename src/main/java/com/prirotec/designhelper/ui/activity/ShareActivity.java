/*
 * Shows a share dialog for either the app itself or an image file, and sends the chosen share to
 * WeChat, WeChat Work or QQ. onCreate sets up the three share SDK clients and chooses the file and
 * bitmap to share from the launching intent. It then shows DialogShare, whose callbacks pass the
 * file, bitmap and clients to the share helpers. QQ results come back through onActivityResult
 * into QQShareUiListener, and the WeChat Work registration is undone in onDestroy.
 */
package com.prirotec.designhelper.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.ui.dialog.DialogShare;
import com.prirotec.designhelper.utils.StringUtils;
import com.prirotec.designhelper.wxapi.WeChatSDKUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;

import java.io.File;

public class ShareActivity extends BaseActivity {

    /**
     * Boolean intent extra; when it is true, the app icon file becomes the share target.
     */
    public static final String ACTION_SHARE_APP = "ACTION_SHARE_APP";

    /**
     * String intent extra holding a file path; when it is non-empty, it overrides the app-icon
     * target.
     */
    public static final String ACTION_SHARE_IMAGE_PATH = "ACTION_SHARE_IMAGE_PATH";

    private IWWAPI iwwapi;
    private Tencent mTencent;
    private WeChatSDKUtils mWeChatSDKUtils;
    private QQShareUiListener mQQShareUiListener;
    private Bitmap mBitmap;
    private File mDestinationFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeChatSDKUtils = WeChatSDKUtils.getWeChatSdkInstance(mContext);
        mTencent = Tencent.createInstance(getResources().getString(R.string.qq_appid), getApplicationContext());
        mQQShareUiListener = new QQShareUiListener();

        iwwapi = WWAPIFactory.createWWAPI(this);
        // Registration must come before any WeChat Work share and is matched by unregisterApp in
        // onDestroy.
        iwwapi.registerApp(getResources().getString(R.string.wechat_enterprise_schema));

        if (getIntent() != null && getIntent().getBooleanExtra(ACTION_SHARE_APP, false)) {
            // The icon is cached under the app's external files dir, so the copy only happens on
            // the first share.
            mDestinationFile = new File(getExternalFilesDir(null) + "/ic_launcher.png");
            if (!mDestinationFile.exists()) { // 导出应用图标到本地存储
                copyAppIconToLocal();
            }
        }
        // Checked after the app-share branch, so an image path wins when both extras are given. A
        // path to a missing file closes the activity before the dialog is shown.
        if (getIntent() != null) {
            String imagePath = getIntent().getStringExtra(ACTION_SHARE_IMAGE_PATH);
            if (!StringUtils.isEmpty(imagePath)) {
                mDestinationFile = new File(imagePath);
                if (!mDestinationFile.exists()) {
                    finish();
                    return ;
                }
                // mBitmap is set only on this path. When sharing the app it stays null, and the QQ
                // calls then receive false for their bitmap flag.
                mBitmap = BitmapFactory.decodeFile(mDestinationFile.getPath());
            }
        }
        // Only cancel closes the activity from here; the share callbacks leave it open.
        new DialogShare(mContext) {

            @Override
            protected void onShareCancel() {
                finish();
            }

            @Override
            protected void onShareWechatEnterprise() {
                shareWechatEnterprise(mDestinationFile, iwwapi);
            }

            @Override
            protected void onShareQQZone() {
                shareQQZone(mDestinationFile, mBitmap != null, mTencent, mQQShareUiListener);
            }

            @Override
            protected void onShareQQ() {
                shareQQ(mDestinationFile, mBitmap != null, mTencent, mQQShareUiListener);
            }

            @Override
            protected void onShareTimeLine() {
                shareWechatTimeLine(mBitmap, mWeChatSDKUtils, mContext);
            }
            @Override
            public void onShareWechat() {
                shareWechat(mBitmap, mWeChatSDKUtils, mContext);
            }
        }.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ delivers its share result through the activity result, so forwarding it here is what
        // reaches mQQShareUiListener.
        if (mTencent != null)
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQShareUiListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iwwapi != null)
            iwwapi.unregisterApp();

    }

    /**
     * One instance is created in onCreate and used both by the QQ share calls and by
     * onActivityResult. Its callbacks are empty, so no outcome changes any state.
     */
    private class QQShareUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }
}
