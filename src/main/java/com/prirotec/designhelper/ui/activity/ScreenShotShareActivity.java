/*
 * Shows a screenshot whose file path arrives as an intent extra, next to a scaled share card
 * carrying a QR code. It sends a snapshot of that card to the WeChat, timeline, QQ, QQ zone or
 * WeChat enterprise targets. onCreate creates the sharing SDK handles, sizes the card from the
 * screen width, and loads the image into both the shown and the hidden image views. A click
 * captures the hidden layout as a Bitmap, and some targets first write it to a fixed PNG file.
 * Static helpers turn views into bitmaps and bitmaps into files or URIs, and can pass a view to
 * the system share sheet.
 */
package com.prirotec.designhelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.utils.GlideUtil;
import com.prirotec.designhelper.utils.QRCode;
import com.prirotec.designhelper.utils.ResourceUtils;
import com.prirotec.designhelper.utils.StringUtils;
import com.prirotec.designhelper.wxapi.WeChatSDKUtils;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.utils.ScreenUtils;

public class ScreenShotShareActivity extends BaseActivity implements CustomAdapt{
    /**
     * Intent extra key for the screenshot's file path; an empty or missing value makes onCreate
     * finish the activity.
     */
    public static final String ACTION_PATH = "ACTION_PATH";
    @BindView(R.id.dialog_screen_shot_layout_main)
    RelativeLayout dialogScreenShotLayout;
    @BindView(R.id.dialog_screen_shot_share_layout_show_main)
    LinearLayout dialogScreenShotShareLayoutShowMain;
    @BindView(R.id.dialog_screen_shot_share_iv_show)
    ImageView dialogScreenShotShareIv;
    @BindView(R.id.dialog_screen_shot_share_layout_show)
    RelativeLayout dialogScreenShotShareLayout;
    @BindView(R.id.dialog_screen_shot_share_iv_hide)
    ImageView dialogScreenShotShareIvHide;
    @BindView(R.id.dialog_screen_shot_share_layout_hide_main)
    LinearLayout mShareLayoutHide;
    @BindView(R.id.share_iv_qr_code)
    ImageView shareIvQrCode;
    @BindView(R.id.share_tv_name)
    TextView shareTvName;
    @BindView(R.id.share_tv_title)
    TextView shareTvTitle;
    @BindView(R.id.share_tv_content)
    TextView shareTvContent;
    @BindView(R.id.share_bg_layout_content)
    RelativeLayout mLayoutShareBgContent;
    @BindView(R.id.share_bg_layout_content_child)
    LinearLayout mLayoutShareBgContentChild;
    @BindView(R.id.share_bg_layout_content_child2)
    LinearLayout mLayoutShareBgContentChild2;

    /**
     * Screenshot path read from ACTION_PATH; it is also read by the delayed reloads in onCreate.
     */
    private String path;

    private WeChatSDKUtils mWeChatSDKUtils;
    private Tencent mTencent;
    private QQShareUiListener mQQShareUiListener;
    private IWWAPI iwwapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        getSwipeBackLayout().setEnableGesture(false);
        setContentView(R.layout.dialog_screen_shot_share);
        // Binding must follow setContentView so that the bound views exist; every layout change
        // below relies on those fields.
        ButterKnife.bind(this);

        mWeChatSDKUtils = WeChatSDKUtils.getWeChatSdkInstance(mContext);
        // The QQ handle and its listener are used only by the QQ and QQ zone targets in
        // onViewClicked.
        mTencent = Tencent.createInstance(getResources().getString(R.string.qq_appid),getApplicationContext());
        mQQShareUiListener = new QQShareUiListener();
        iwwapi= WWAPIFactory.createWWAPI(this);
        // Registered here and unregistered in onDestroy, so the enterprise target works only while
        // this activity lives.
        iwwapi.registerApp(getResources().getString(R.string.wechat_enterprise_schema));

        // Scale factor that maps a 750-unit-wide design onto the raw screen width. On a
        // 1080-pixel-wide screen k is 1.44, so the card height of 222 becomes (int) 319.68 = 319
        // px.
        float k = ScreenUtils.getRawScreenSize(mContext)[0] / 750f;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShareLayoutHide.getLayoutParams();
        // A negative top margin equal to the card height shifts this layout up by that height;
        // with k = 1.44 the margin is -319.
        layoutParams.topMargin = -(int) (222 * k);
        ((LinearLayout.LayoutParams) mLayoutShareBgContent.getLayoutParams()).height = (int) (222 * k);
        ((RelativeLayout.LayoutParams)mLayoutShareBgContentChild.getLayoutParams()).leftMargin = (int) (184 * k);
        ((RelativeLayout.LayoutParams)mLayoutShareBgContentChild.getLayoutParams()).bottomMargin = (int) (20 * k);
        ((LinearLayout.LayoutParams) shareIvQrCode.getLayoutParams()).width = (int) (140 * k);
        ((LinearLayout.LayoutParams) shareIvQrCode.getLayoutParams()).height = (int) (140 * k);
        ((LinearLayout.LayoutParams)mLayoutShareBgContentChild2.getLayoutParams()).leftMargin = (int) (10 * k);
        // Text sizes are set in raw pixels so that they scale with k like the margins; at k = 1.44
        // the name is 63.36 px.
        shareTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,44 * k);
        shareTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,28 * k);
        shareTvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,20 * k);

        shareTvTitle.setText(ResourceUtils.hcString(R.string.share_screen_shot_title));
        shareTvContent.setText(ResourceUtils.hcString(R.string.share_screen_shot_content));
        // The square QR bitmap matches the 140-unit image view and is encoded at the "H"
        // error-correction level.
        int qrCodeSize = (int) (140 * k);
        shareIvQrCode.setImageBitmap(QRCode.createQRCodeBitmap(ResourceUtils.hcString(R.string.share_url),qrCodeSize,qrCodeSize,"UTF-8", "H", "", Color.BLACK, Color.WHITE));

        path = getIntent().getStringExtra(ACTION_PATH);
        // This check runs after the card and SDK handles are set up, so they are created even when
        // the activity finishes at once; no image load is attempted then.
        if(StringUtils.isEmpty(path)){
            finish();
            return;
        }
        GlideUtil.setViewBackground(mContext, dialogScreenShotShareIv, path);
        GlideUtil.setViewBackground(mContext, dialogScreenShotShareIvHide, path);

        // The image is loaded again after two seconds and again after four. The subscriptions are
        // not held, so these callbacks can fire after the activity is destroyed; the isDestroyed
        // check skips the view work in that case.
        Observable.timer(2, TimeUnit.SECONDS)// 延迟2秒
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!isDestroyed()){
                        GlideUtil.setViewBackground(mContext, dialogScreenShotShareIv, path);
                        GlideUtil.setViewBackground(mContext, dialogScreenShotShareIvHide, path);
                    }
                });

        Observable.timer(4, TimeUnit.SECONDS)// 延迟4秒
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!isDestroyed()){
                        GlideUtil.setViewBackground(mContext, dialogScreenShotShareIv, path);
                        GlideUtil.setViewBackground(mContext, dialogScreenShotShareIvHide, path);
                    }
                });
    }

    /**
     * Writes the bitmap to a new PNG under ShotScreenShowView in the app's external files
     * directory. The file is named by the current time in milliseconds, so calls made in different
     * milliseconds get separate files.
     */
    public static File loadBitmapFromViewToPathShowView(Context mContext, Bitmap b) {
        File imageFile = loadBitmapFromViewToPathReturnFile(mContext, b, mContext.getExternalFilesDir(null) + "/ShotScreenShowView/"+System.currentTimeMillis()+".png");

        // The gallery copy is opt-in, because the preference defaults to false. Any failure,
        // including a null file from a failed write, is caught and printed, and imageFile is still
        // returned.
        if(BaseApplication.getSpUtil().getBoolean("SAVE_SCREENSHOT_TO_ALBUM",false)){
            //其次把文件插入到系统图库
            try {
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                        imageFile.getAbsolutePath(), imageFile.getName(), null);
                //最后通知图库更新
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageFile;
    }

    /**
     *获取bitmap 存放到指定位置
     * @param path 路径
     */
    public static File loadBitmapFromViewToPathReturnFile(Context mContext, Bitmap b, String path) {
        // Creates missing parent directories and then writes the bitmap as PNG; the quality value
        // 100 has no effect on lossless PNG. If the directories cannot be made, opening the stream
        // fails. Any opening or writing failure is printed and the method returns null.
        try {
            File file = new File(path);
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            // try-with-resources closes the stream even when compress or flush throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取bitmap 的uri
     */
    public static Uri loadBitmapFromViewToPath(Context mContext,Bitmap b,String path) {
        // From API 21 on, this returns a content URI through the FileProvider authority
        // "<package>.fileprovider"; below that it returns a file URI. Any exception, including one
        // caused by a failed write, yields null.
        try {
            File file = loadBitmapFromViewToPathReturnFile(mContext, b,path);
            // 进行版本适配
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
            return imageUri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取bitmap 的uri
     */
    public static Uri loadBitmapFromViewToPath(Context mContext,Bitmap b) {
        // The path is fixed, so each call overwrites the previous shareBitamp.png; onViewClicked
        // writes to the same file.
        return loadBitmapFromViewToPath(mContext, b, mContext.getExternalFilesDir(null) + "/ShotScreen/shareBitamp.png");
    }


    /**
     * 获取bitmap 的文件path
     */
    public static String loadBitmapFromViewReturnPath(Context mContext,Bitmap b) {
        File bitMapFile =  loadBitmapFromViewToPathReturnFile(mContext, b,mContext.getExternalFilesDir(null) + "/ShotScreen/shareBitamp.png");
        // A failed write is signalled by an empty string, not null.
        if(bitMapFile!=null){
            return bitMapFile.getPath();
        }else{
            return "";
        }
    }



    /**
     * 将view获取bitmap
     */
    public static Bitmap loadBitmapFromView(View view, boolean showInView){
        // With showInView true, the drawing cache is used as it was rendered. When the cache is
        // null, or showInView is false, the view is drawn into a fresh ARGB_8888 bitmap of its own
        // size instead.
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = null;
        if(showInView){
            bitmap = view.getDrawingCache();
        }
        if (bitmap == null) {
            view.setDrawingCacheEnabled(true);
            // The view must already be laid out, because a zero width or height makes createBitmap
            // throw.
            bitmap =Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // Shifting by the scroll offset puts the view's visible area at the bitmap's origin.
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
            // Both branches return an immutable copy, so later changes to the drawing cache do not
            // alter the result.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }else{
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return bitmap;
    }

    /**
     * View转化Uri之后让第三方分享
     * @param mContext
     * @param v
     * @param showInView true 会按照view的样式画bitmap 如果是false会把里面的字体等全部单独画
     */
    public static void shareView(Context mContext,View v,boolean showInView){
        // Writes the snapshot to the fixed shareBitamp.png and sends its URI as an image stream.
        // The read-permission flag lets the receiving app open the FileProvider URI.
        Bitmap bitmap = loadBitmapFromView(v, showInView);
        Uri uri = loadBitmapFromViewToPath(mContext, bitmap);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }

    @Override
    public float getSizeInDp() {
        // Because isBaseOnWidth returns false, the layout is adapted to a design height of 645 dp
        // rather than a width.
        return 645;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }


    @OnClick({R.id.share_btn_wechat, R.id.share_btn_timeline, R.id.share_btn_qq, R.id.share_btn_qq_zone, R.id.share_btn_wechat_enterprise, R.id.share_btn_cancel})
    public void onViewClicked(View view) {
        // Cancel finishes before any bitmap is captured or written.
        if(view.getId() == R.id.share_btn_cancel){
            finish();
            return;
        }
        switch (view.getId()) {
            case R.id.share_btn_cancel:finish();
                break;
            // Each target captures mShareLayoutHide with showInView false, so the card is drawn
            // fresh on every click. The two WeChat targets take the Bitmap directly. The QQ, QQ
            // zone and enterprise targets take the File written to the shared path, which is null
            // if the write fails.
            case R.id.share_btn_wechat:shareWechat(loadBitmapFromView(mShareLayoutHide,false),mWeChatSDKUtils,mContext);
                break;
            case R.id.share_btn_timeline:shareWechatTimeLine(loadBitmapFromView(mShareLayoutHide,false),mWeChatSDKUtils,mContext);
                break;
            case R.id.share_btn_qq:shareQQ(loadBitmapFromViewToPathReturnFile(mContext,loadBitmapFromView(mShareLayoutHide,false),getExternalFilesDir(null) + "/ShotScreen/shareBitamp.png"),true,mTencent,mQQShareUiListener);
                break;
            case R.id.share_btn_qq_zone:shareQQZone(loadBitmapFromViewToPathReturnFile(mContext,loadBitmapFromView(mShareLayoutHide,false),getExternalFilesDir(null) + "/ShotScreen/shareBitamp.png"),true,mTencent,mQQShareUiListener);
                break;
            case R.id.share_btn_wechat_enterprise:shareWechatEnterprise(loadBitmapFromViewToPathReturnFile(mContext,loadBitmapFromView(mShareLayoutHide,false),getExternalFilesDir(null) + "/ShotScreen/shareBitamp.png"),iwwapi);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // iwwapi stays null if onCreate stopped before creating it.
        if(null!=iwwapi){
            iwwapi.unregisterApp();
        }
    }

    /**
     * Receives QQ share results; only errors are acted on, by logging their code, message and
     * detail.
     */
    private class QQShareUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
            Log.e("mytest","share error = "+e.errorCode+" , m = "+e.errorMessage+" , d = "+e.errorDetail);
        }

        @Override
        public void onCancel() {
        }
    }
}
