/*
 * Shows pictures that arrive over the socket connection in a zoomable viewer, with an overlay menu
 * of viewing and capture actions. A picture arrives as a MessageModel byte array, either in the
 * launch intent or through the "SOCKET_MESSAGE_EVENT" bus event, and showPic reads a one-byte
 * format tag at the given index. It then decodes the rest on an io thread, either with
 * BitmapFactory or with createBitmap's raw pixel parser, and swaps the result in on the main
 * thread. Two RxJava timers are kept in fields so that each restart disposes the previous one: a
 * 20-second menu auto-hide, and a 30-second reconnect that a refresh or document change arms and
 * an arriving picture cancels. onDestroy disposes both timers.
 */
package com.prirotec.designhelper.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.prirotec.designhelper.R;
import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.impl.SingleClick;
import com.prirotec.designhelper.manager.MessageModel;
import com.prirotec.designhelper.manager.ServiceConnectManager;
import com.prirotec.designhelper.ui.dialog.DialogSelectorPics;
import com.prirotec.designhelper.ui.dialog.DialogTips;
import com.prirotec.designhelper.utils.ActivityJumpUtils;
import com.prirotec.designhelper.utils.ResourceUtils;
import com.prirotec.designhelper.utils.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.utils.ScreenUtils;

public class ShowActivity extends BaseActivity {
    /**
     * Static flag set true in onCreate and false in onDestroy, so other code can ask whether this
     * screen exists without holding an instance.
     */
    public static boolean mIsShow;
    /**
     * Intent extra key for a serializable MessageModel; onCreate shows its picture at once when
     * present.
     */
    public static final String ACTION_MESSAGE = "ACTION_MESSAGE";

    @BindView(R.id.show_photo)
    SubsamplingScaleImageView mIv;
    @BindView(R.id.show_menu_layout)
    LinearLayout mLayoutMenu;

    @BindView(R.id.sync_menu_iv_hd)
    ImageView mIvHd;
    @BindView(R.id.sync_menu_tv_hd)
    TextView mTvHd;
    @BindView(R.id.sync_menu_iv_full)
    ImageView mIvFull;
    @BindView(R.id.sync_menu_tv_full)
    TextView mTvFull;
    @BindView(R.id.sync_menu_iv_px)
    ImageView mIvPx;
    @BindView(R.id.sync_menu_tv_px)
    TextView mTvPx;
    @BindView(R.id.sync_menu_iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.sync_menu_iv_refresh_loading)
    ProgressBar mLayoutLoading;

    /**
     * Wall-clock time in milliseconds of the last menu click that got past the 500 ms debounce in
     * onViewClicked.
     */
    private long mLastClickTime;
    /**
     * Pending auto-hide timer for mLayoutMenu; null until initMenuDisappear first runs.
     */
    private Disposable mMenuDisappearDisposable;
    /**
     * Pending 30-second reconnect timer; null until initRefreshOut first runs.
     */
    private Disposable mRefreshOutObserve;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsShow = false;
        // Disposing here stops a timer that is still pending from later hiding a view of the
        // destroyed screen or calling reconnect.
        if (mMenuDisappearDisposable != null) {
            mMenuDisappearDisposable.dispose();
        }
        if (mRefreshOutObserve != null) {
            mRefreshOutObserve.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        mIsShow = true;
        setContentView(R.layout.activity_show);

        // Must run before any bound view is touched; the @BindView fields are null until then.
        ButterKnife.bind(this);
        mIv.setMaxScale(5.f);
        // The extra is absent when the screen starts without a picture; the viewer then stays
        // empty until the first socket event.
        MessageModel messageModel = (MessageModel) getIntent().getSerializableExtra(ACTION_MESSAGE);
        if (messageModel != null) {
            showPic(messageModel.mMessageBytes, messageModel.mMessageIndexer, messageModel.mMessageID);
        }
        // The preference defaults to true when it was never stored, so rotation follows the sensor
        // unless the user turned it off.
        if (BaseApplication.getSpUtil().getBoolean("PARAM_SETTING_SCREEN_KEY", true)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        // Sets the quality label once from the stored preference; the hd menu click later flips
        // the same key and relabels.
        if (BaseApplication.getSpUtil().getBoolean("PARAM_SETTING_QUALITY_KEY", false)) {//true 高清 false 普清
            mIvHd.setImageDrawable(ResourceUtils.hcDrawable(R.mipmap.synv_hd_sel));
            mTvHd.setTextColor(ResourceUtils.hcColor(R.color.sync_menu_sel));
            mTvHd.setText(String.format("%s%s", ResourceUtils.hcString(R.string.sync_menu_hd), ResourceUtils.hcString(R.string.sync_menu_hd_high)));
        } else {
            mIvHd.setImageDrawable(ResourceUtils.hcDrawable(R.mipmap.synv_hd_nor));
            mTvHd.setTextColor(ResourceUtils.hcColor(R.color.white));
            mTvHd.setText(String.format("%s%s", ResourceUtils.hcString(R.string.sync_menu_hd), ResourceUtils.hcString(R.string.sync_menu_hd_low)));
        }

        // LiveEventBus observers registered with this activity as lifecycle owner stop receiving
        // events when the screen is destroyed.
        LiveEventBus.get("SOCKET_SERVICE_CLOSE", String.class).observe(this, event -> {
            finish();
        });
        LiveEventBus.get("SOCKET_MESSAGE_EVENT", MessageModel.class).observe(this, event -> {
            // An indexer of -1 marks a message with no picture payload, which is ignored.
            // Otherwise the reconnect timer is cancelled before decoding, because this message
            // answers the pending request.
            if (event.mMessageIndexer != -1) {
                if (mRefreshOutObserve != null) {
                    mRefreshOutObserve.dispose();
                }
                showPic(event.mMessageBytes, event.mMessageIndexer, event.mMessageID);
            }
        });

        // Shows the spinner and arms the reconnect timer; only a successful showPic hides the
        // spinner again.
        LiveEventBus.get("SOCKET_DOCUMENT_CHANGED_EVENT", MessageModel.class).observe(this, event -> {
            mLayoutLoading.setVisibility(View.VISIBLE);
            mIvRefresh.setVisibility(View.GONE);
            initRefreshOut();
        });

        mIv.setOnClickListener(v -> {
            // Hiding by tap also cancels the auto-hide timer. Showing restarts the 20-second
            // countdown, so the menu vanishes 20 s after the last time it was opened.
            if (mLayoutMenu.getVisibility() == View.VISIBLE) {
                mLayoutMenu.setVisibility(View.GONE);
                if (mMenuDisappearDisposable != null) {
                    mMenuDisappearDisposable.dispose();
                }
            } else {
                mLayoutMenu.setVisibility(View.VISIBLE);
                initMenuDisappear();
            }
        });

        // Starts the countdown at launch, so whatever menu state the layout begins with is set to
        // GONE after 20 seconds.
        initMenuDisappear();
    }

    /**
     * Starts a reconnect timer after a refresh request or a document change. If no picture arrives
     * within 30 seconds, the connection is rebuilt. Only one timer is live at a time, and it ends
     * with the screen.
     */
    private void initRefreshOut() {
        if (mRefreshOutObserve != null) {
            mRefreshOutObserve.dispose();
        }
        mRefreshOutObserve = Observable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> ServiceConnectManager.getInstance(mContext).reconnect());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initMenuDisappear() {
        // Disposing first means repeated calls restart the countdown rather than stacking timers.
        if (mMenuDisappearDisposable != null) {
            mMenuDisappearDisposable.dispose();
        }
        mMenuDisappearDisposable = Observable.timer(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> mLayoutMenu.setVisibility(View.GONE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        initWindow();
    }

    @SuppressLint("CheckResult")
    public void showPic(byte[] inBytes, int inIndexer, int inId) {
        Log.e("mytest", "runFromThread , inBytes.l = " + inBytes.length + " , inIndexer = " + inIndexer + " , inId = " + inId);
        if (inIndexer < 0 || inIndexer >= inBytes.length) {
            return;
        }
        inIndexer++;
        // format and dataIndex are separate, unchanged copies because the emitter lambda cannot
        // capture inIndexer, which was modified above.
        byte format = inBytes[inIndexer - 1];
        int dataIndex = inIndexer;
        Log.e("mytest", "runFromThread , inBytes.l = " + inBytes.length + " , inIndexer = " + inIndexer + " , inId = " + inId + " , format = " + format);
        // Format 1 is decoded by BitmapFactory and format 2 by createBitmap. Any other tag, or a
        // null result from either, emits nothing, so the current picture stays on screen.
        Observable<Bitmap> observable = Observable.create(emitter -> {
            if (ServiceConnectManager.JPEG_TYPE == format) {
                Bitmap decoded = BitmapFactory.decodeByteArray(inBytes, dataIndex, inBytes.length - dataIndex);
                if (decoded != null) {
                    emitter.onNext(decoded);
                }
            } else if (ServiceConnectManager.PIXMAP_TYPE == format) {
                Bitmap created = createBitmap(inBytes, dataIndex);
                if (created != null) {
                    emitter.onNext(created);
                }
            }
        });
        // Decoding runs on the io scheduler and the view update runs on the main thread. The
        // viewer state is read just before setImage, so the current zoom and center survive each
        // new frame. A failed decode emits nothing and leaves the spinner showing.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    ImageViewState imageViewState = mIv.getState();
                    mIv.setImage(ImageSource.bitmap(bitmap), imageViewState);
                    mLayoutLoading.setVisibility(View.GONE);
                    mIvRefresh.setVisibility(View.VISIBLE);
                });
    }

    /**
     * Parses a 15-byte header at inIndexer: big-endian int width, height and scan-line byte width,
     * then three single bytes, of which only the channel count is used. Rows of pixel bytes
     * follow, and each row is followed by scanW - width*channels padding bytes. Returns null on a
     * short header, non-positive size or insufficient data.
     */
    public Bitmap createBitmap(byte[] inBytes, int inIndexer) {
        if (inIndexer < 0 || inBytes.length - inIndexer < 15) {
            return null;
        }
        inIndexer++;
        // Each dimension is assembled big-endian; the unmasked top byte still works because its
        // sign-extended bits are shifted out. For example, bytes 00 00 02 80 give 640.
        int width = ((inBytes[inIndexer - 1] << 24) + ((inBytes[inIndexer++] & 255) << 16) + ((inBytes[inIndexer++] & 255) << 8) + (inBytes[inIndexer++] & 255));
        int height = ((inBytes[inIndexer++] << 24) + ((inBytes[inIndexer++] & 255) << 16) + ((inBytes[inIndexer++] & 255) << 8) + (inBytes[inIndexer++] & 255));
        int scanW = ((inBytes[inIndexer++] << 24) + ((inBytes[inIndexer++] & 255) << 16) + ((inBytes[inIndexer++] & 255) << 8) + (inBytes[inIndexer++] & 255));
        byte nBitCount = inBytes[inIndexer++];
        byte nChannel = inBytes[inIndexer++];
        byte nType = inBytes[inIndexer++];
        int padding = scanW - width * nChannel;
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The checks use long arithmetic, so large header values cannot overflow. rowStride is at
        // least 1 because width is positive and padding is non-negative, which keeps the division
        // defined. The test is (height-1)*stride + rowBytes <= available. For example, width 2
        // with 3 channels and scanW 8 gives stride 8, and height 3 needs 22 bytes.
        long paddingLong = (long) scanW - (long) width * nChannel;
        long rowBytes = (long) width * (nChannel == 1 ? 1 : 3);
        long rowStride = rowBytes + paddingLong;
        long available = (long) inBytes.length - inIndexer;
        if (paddingLong < 0 || rowBytes > available || (long) (height - 1) > (available - rowBytes) / rowStride) {
            return null;
        }
        Log.i("mytest", "createBitmap , width = " + width + " , height = " + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                int rgb = 0;
                // A single channel is grey, with one byte copied into blue, green and red. Any
                // other channel count is read as three bytes per pixel.
                if (nChannel == 1) {
                    rgb = pack8888(inBytes[inIndexer], inBytes[inIndexer], inBytes[inIndexer], 255);
                    inIndexer++;
                } else {
                    // Byte order in the stream is R, G, B: inBytes[i] lands in the red bits and
                    // inBytes[i+2] in the blue bits.
                    rgb = pack8888(unsignedByteToInt(inBytes[inIndexer + 2]), unsignedByteToInt(inBytes[inIndexer + 1]), unsignedByteToInt(inBytes[inIndexer]), 255);
                    inIndexer += 3;
                }
                bitmap.setPixel(w, h, rgb);
            }
            // Skips the row padding so the next row starts at its scan-line boundary.
            inIndexer += padding;
        }
        return bitmap;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.sync_menu_layout_refresh, R.id.sync_menu_layout_load, R.id.sync_menu_layout_px, R.id.sync_menu_layout_hd, R.id.sync_menu_layout_full, R.id.sync_menu_layout_screenshot, R.id.sync_menu_layout_review, R.id.sync_menu_layout_share, R.id.btn_back})
    @SingleClick
    public void onViewClicked(View view) {
        //防抖500ms
        if (System.currentTimeMillis() - mLastClickTime < 500) {
            return;
        }
        // Clicks within 500 ms of the last accepted one are dropped, in addition to whatever
        // @SingleClick applies.
        mLastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.sync_menu_layout_refresh:
                // Shows the spinner, requests a fresh image and arms the 30-second reconnect,
                // which is cancelled when the picture arrives.
                mLayoutLoading.setVisibility(View.VISIBLE);
                mIvRefresh.setVisibility(View.GONE);
                ServiceConnectManager.getInstance(mContext).getImageForThread();
                initRefreshOut();
                break;
            case R.id.sync_menu_layout_load:
                DialogSelectorPics dialog = new DialogSelectorPics(mContext) {
                    @Override
                    public void onClickAlbum() {
                        ShowActivity.this.openAlbum();
                    }

                    @Override
                    public void onClickShoot() {
                        ShowActivity.this.openShoot();
                    }
                };
                dialog.show();
                break;
            case R.id.sync_menu_layout_px:
                // Sets 1:1 pixel scale centered on half the raw screen size, then marks px
                // selected and full unselected.
                mIv.setScaleAndCenter(1.0f, new PointF(ScreenUtils.getRawScreenSize(mContext)[0] / 2, ScreenUtils.getRawScreenSize(mContext)[1] / 2));
                mIvPx.setImageDrawable(ResourceUtils.hcDrawable(R.mipmap.sync_px_sel));
                mTvPx.setTextColor(ResourceUtils.hcColor(R.color.sync_menu_sel));
                mIvFull.setImageDrawable(ResourceUtils.hcDrawable(R.mipmap.sync_full));
                mTvFull.setTextColor(ResourceUtils.hcColor(R.color.white));
                break;
            case R.id.sync_menu_layout_hd:
                // Flips the stored quality flag and its label, then re-requests the image so the
                // new quality takes effect.
                if (BaseApplication.getSpUtil().getBoolean("PARAM_SETTING_QUALITY_KEY", false)) {//true 高清 false 普清
                    mIvHd.setImageDrawable(ResourceUtils.hcDrawable(R.mipmap.synv_hd_nor));
                    mTvHd.setTextColor(ResourceUtils.hcColor(R.color.white));
                    BaseApplication.getSpUtil().putBoolean("PARAM_SETTING_QUALITY_KEY", false);
                    mTvHd.setText(String.format("%s%s", ResourceUtils.hcString(R.string.sync_menu_hd), ResourceUtils.hcString(R.string.sync_menu_hd_low)));
                } else {
                    mIvHd.setImageDrawable(ResourceUtils.hcDrawable(R.mipmap.synv_hd_sel));
                    mTvHd.setTextColor(ResourceUtils.hcColor(R.color.sync_menu_sel));
                    BaseApplication.getSpUtil().putBoolean("PARAM_SETTING_QUALITY_KEY", true);
                    mTvHd.setText(String.format("%s%s", ResourceUtils.hcString(R.string.sync_menu_hd), ResourceUtils.hcString(R.string.sync_menu_hd_high)));
                }
                ServiceConnectManager.getInstance(mContext).getImageForThread();
                break;
            case R.id.sync_menu_layout_full:
                // Fits the source width to the screen width but never zooms out below 1. With a
                // 1080 px screen, a 540 px image gives 2.0 and a 2160 px image gives 0.5, which is
                // raised to 1.0.
                float scale = (float) ScreenUtils.getRawScreenSize(mContext)[0] / (float) mIv.getSWidth();
                if (scale < 1.0f) {
                    scale = 1.0f;
                }
                mIv.setScaleAndCenter(scale, new PointF(ScreenUtils.getRawScreenSize(mContext)[0] / 2, ScreenUtils.getRawScreenSize(mContext)[1] / 2));
                mIvPx.setImageDrawable(ResourceUtils.hcDrawable(R.mipmap.sync_px));
                mTvPx.setTextColor(ResourceUtils.hcColor(R.color.white));
                mIvFull.setImageDrawable(ResourceUtils.hcDrawable(R.mipmap.sync_full_sel));
                mTvFull.setTextColor(ResourceUtils.hcColor(R.color.sync_menu_sel));
                break;
            case R.id.sync_menu_layout_screenshot:
                // The tips dialog is shown only once, because the flag is cleared before it
                // appears. Confirming also stores SAVE_SCREENSHOT_TO_ALBUM as true.
                if (BaseApplication.getSpUtil().getBoolean("ACCESS_SAVE_SCREENSHOT_TO_ALBUM", true)) {//是否显示弹窗 true=显示 false=不显示
                    BaseApplication.getSpUtil().putBoolean("ACCESS_SAVE_SCREENSHOT_TO_ALBUM", false);
                    DialogTips dialogTips = new DialogTips(mContext, ResourceUtils.hcString(R.string.screenshot_to_album_tips),
                            ResourceUtils.hcString(R.string.synchronize), ResourceUtils.hcString(R.string.cancel));
                    dialogTips.show();
                    dialogTips.setListener(() -> BaseApplication.getSpUtil().putBoolean("SAVE_SCREENSHOT_TO_ALBUM", true));
                    // The screenshot is taken on dismissal, whichever button closed the dialog.
                    dialogTips.setOnDismissListener(dialogInterface -> screenShot());
                } else {
                    screenShot();
                }
                break;
            case R.id.sync_menu_layout_review:
                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_SCREENSHOT_LIST);
                break;
            case R.id.sync_menu_layout_share:
                Intent intent = new Intent(mContext, ShareActivity.class);
                intent.putExtra("ACTION_SHARE_IMAGE_PATH", ScreenShotShareActivity.loadBitmapFromViewReturnPath(mContext,
                        ScreenShotShareActivity.loadBitmapFromView(mIv, false)));
                startActivity(intent);
                break;
        }
    }

    private void screenShot() {
        // Screenshots are kept in app-specific external storage under ShotScreenShowView.
        File fileRoot = new File(getExternalFilesDir(null) + "/ShotScreenShowView/");
        if (fileRoot.exists()) {
            File[] files = fileRoot.listFiles();
            // With 10 or more files, the user must confirm replacing the oldest; cancelling saves
            // nothing. The files array is the listing taken before the dialog opened.
            if (files.length >= 10) {
                DialogTips dialogTips = new DialogTips(mContext, ResourceUtils.hcString(R.string.screenshot_tips), ResourceUtils.hcString(R.string.screenshot_continue), ResourceUtils.hcString(R.string.cancel));
                dialogTips.show();
                dialogTips.setListener(() -> {
                    // find the oldest screenshot (smallest timestamp name) and delete it
                    File oldest = null;
                    for (File file : files) {
                        if (oldest == null) {
                            oldest = file;
                        } else {
                            String name = file.getName().replace(".png", "");
                            // Age is compared by file name read as a number without ".png". The
                            // smallest number counts as oldest, and a non-numeric name throws
                            // NumberFormatException.
                            long time = Long.parseLong(name);
                            String oldestName = oldest.getName().replace(".png", "");
                            long oldestTime = Long.parseLong(oldestName);
                            if (oldestTime <= time) {
                                continue;
                            } else {
                                oldest = file;
                            }
                        }
                    }
                    if (oldest != null) {
                        oldest.delete();
                    }
                    ScreenShotShareActivity.loadBitmapFromViewToPathShowView(mContext, ScreenShotShareActivity.loadBitmapFromView(mIv, false));
                    ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.screenshot_success));
                });
            } else {
                ScreenShotShareActivity.loadBitmapFromViewToPathShowView(mContext, ScreenShotShareActivity.loadBitmapFromView(mIv, false));
                ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.screenshot_success));
            }
        } else {
            ScreenShotShareActivity.loadBitmapFromViewToPathShowView(mContext, ScreenShotShareActivity.loadBitmapFromView(mIv, false));
            ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.screenshot_success));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 with OK sends mShootImageUri to the system crop action, writing back to the
        // same URI, and waits under request 20.
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(mShootImageUri, "image/*");
                    // 设置裁剪
                    intent.putExtra("scale", true);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mShootImageUri);
                    startActivityForResult(intent, 20);
                }
                break;
            case 20:
                if (resultCode == RESULT_OK) {
                    try {
                        // The returned data URI is used only when no target URI was set before.
                        if (data != null && null == mShootImageUri) {//拿到裁剪后的图片
                            mShootImageUri = data.getData();
                        }
                        InputStream in = getContentResolver().openInputStream(mShootImageUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // No ImageViewState is passed, so the viewer resets its zoom for the
                        // loaded picture.
                        mIv.setImage(ImageSource.bitmap(bitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * rgb to 8888.
     */
    private int pack8888(int b, int g, int r, int a) {
        // Builds an Android color int 0xAARRGGBB. Each argument is masked to 8 bits, so signed
        // bytes such as -1 become 255.
        return (b & 0xFF) << 0 | (g & 0xFF) << 8 | (r & 0xFF) << 16 | (a & 0xFF) << 24;
    }

    private int unsignedByteToInt(byte b) {
        // Reads a Java signed byte as 0 to 255, so (byte) 0xC8, which is -56, gives 200.
        return b & 0xFF;
    }
}
