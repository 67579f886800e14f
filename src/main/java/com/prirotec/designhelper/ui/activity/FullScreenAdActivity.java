/*
 * Shows a startup ad full screen, using the model that BannerManager supplies. The ad is a still
 * image, or a video when the picture path ends in ".mp4", with a skip button that counts down the
 * seconds. initBannerLayout builds the views and posts a one-second Handler tick. The ad ends
 * through jumpBtnClick, whether by the skip button, a tap on the ad, the countdown reaching zero
 * or a playback error. onPause and onResume carry the video position across interruptions, and for
 * a video ad a screen listener mutes music on screen off and restores the saved level on unlock.
 */
package com.prirotec.designhelper.ui.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.base.BannerManager;
import com.prirotec.designhelper.model.AdAlertViewModel;
import com.prirotec.designhelper.ui.view.FullScreenView;
import com.prirotec.designhelper.utils.FileUtils;
import com.prirotec.designhelper.utils.ResourceUtils;
import com.prirotec.designhelper.utils.ScreenListener;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class FullScreenAdActivity extends BaseActivity{
    protected RelativeLayout mBannerLayout;
    protected TextView mAdJumpBtn;

    /**
     * Runs the countdown ticks on the main thread; jumpBtnClick and onDestroy remove mRunnable
     * from it so no tick fires after the ad ends.
     */
    final Handler mHandler = new Handler();
    Runnable mRunnable;
    BannerManager mBannerManager;
    AdAlertViewModel.DataBean model;

    /**
     * Stays true until the first onPause, so the first onResume starts the video from 0 rather
     * than from a computed position.
     */
    boolean isFirst = true;

    long mNowTime;
    long mStopTime;
    /**
     * Playback position in ms: onPause stores the player's position together with mStopTime, and
     * onResume adds the time spent away so playback continues as if it had kept running while
     * hidden.
     */
    private int mCurrentPosition;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    FullScreenView mAdVideo;
    int mCurrentVoice;

    private ScreenListener mScreenListener;
    private int mShowTime;
    private String TAG = "FullScreenAd";
    private AudioManager mAudioManager;
    /**
     * Set by jumpBtnClick and read in onStop, so an activity whose ad has already ended is
     * finished when it stops.
     */
    protected boolean mFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNowTime = System.currentTimeMillis();

        // Example: paused at 3000 ms and resumed 2000 ms later gives 3000 + 2000 = 5000, the point
        // the video seeks to below.
        mCurrentPosition = mCurrentPosition + (int) (mNowTime - mStopTime);

        if (mAdVideo != null) {
            if(isFirst){
                mAdVideo.seekTo(0);
            }else {
                mAdVideo.seekTo(mCurrentPosition);
            }

            mAdVideo.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = false;
        if (mAdVideo != null) {
            mCurrentPosition = mAdVideo.getCurrentPosition();
            mStopTime = System.currentTimeMillis();
            mAdVideo.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A stop for any other reason leaves the activity alive so the ad can resume.
        if (mFinished) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is removed first so a pending tick cannot call jumpBtnClick on a destroyed
        // activity.
        mHandler.removeCallbacks(mRunnable);
        releasePlayer();
        // mScreenListener and mAudioManager are both set only in the video branch of
        // initBannerLayout, so this check also guards the audio call.
        if(mScreenListener != null) {
            mScreenListener.unregisterListener();
            // The unlock that would restore the volume is no longer heard.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,mCurrentVoice,0);
        }
    }

    private void releasePlayer() {
        if (mAdVideo != null) {
            mAdVideo = null;
        }
    }

    /**
     * mBannerLayout must be assigned before this runs, since this class reads it but never sets
     * it. Children are added image first, then video, then the skip button, so the button is drawn
     * above the ad.
     */
    protected void initBannerLayout() {
        mBannerLayout.removeAllViews();
        mBannerLayout.setVisibility(View.VISIBLE);

        mBannerManager = BannerManager.getInstance(mContext);
        model = mBannerManager.getStartupBannerModel();

        // With no startup model there is nothing to show, so the activity finishes and no
        // countdown is posted.
        if (model == null) {
            finish();
            return;
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = AutoSizeUtils.dp2px(mContext,25);
        params.rightMargin = AutoSizeUtils.dp2px(mContext,5);
        //居右
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        mAdJumpBtn = new TextView(this);
        mAdJumpBtn.setPadding(AutoSizeUtils.dp2px(mContext,12), AutoSizeUtils.dp2px(mContext,5), AutoSizeUtils.dp2px(mContext,12), AutoSizeUtils.dp2px(mContext,5));
        mAdJumpBtn.setLayoutParams(params);
        mAdJumpBtn.setBackgroundResource(R.drawable.shape_black_toast_radius_y15);
        mAdJumpBtn.setTextColor(Color.WHITE);
        //设置字体带秒
        mAdJumpBtn.setText(String.format(ResourceUtils.hcString(R.string.ad_jump_time), model.getShowTime()));
        mAdJumpBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,AutoSizeUtils.dp2px(mContext,13));
        // The skip button passes null, which marks a skip rather than a tap on the ad.
        mAdJumpBtn.setOnClickListener(v -> jumpBtnClick(null));

        //添加图片
        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        img.setVisibility(View.GONE);
        Log.e(TAG, "getStartupBannerImage = " + mBannerManager.getStartupBannerImage());
        //添加图片
        if (!model.getPic().endsWith(".mp4")) {
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(mBannerManager.getStartupBannerImage());
            //设置背景色
            img.setBackgroundColor(Color.WHITE);
            img.setOnClickListener(v -> jumpBtnClick(model));

            mBannerLayout.addView(img);
        }

        //添加视频
        mAdVideo = new FullScreenView(this);
        mAdVideo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mAdVideo.setVisibility(View.GONE);

        if (model.getPic().endsWith(".mp4")) {
            mAdVideo.setVisibility(View.VISIBLE);
            playVideo();
            mBannerLayout.addView(mAdVideo);

            // The music volume is saved before the screen listener starts. Screen off mutes the
            // stream and unlock, or the ad's end, restores this saved level.
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mCurrentVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            mScreenListener = new ScreenListener(this);
            mScreenListener.begin(new ScreenListener.ScreenStateListener() {
                @Override
                public void onScreenOn() {
                }

                @Override
                public void onScreenOff() {
                    // Flag 0 changes the volume without showing the system volume UI.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,0,0);
                }

                @Override
                public void onUserPresent() {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,mCurrentVoice,0);
                }
            });
        }

        mBannerLayout.addView(mAdJumpBtn);

        // Example: a show time of 5 is shown at once, becomes 4 after one second, and the fifth
        // tick brings it to 0 and skips. A show time of 0 or 1 ends the ad at the first tick.
        mShowTime = model.getShowTime();
        //添加倒计时方法
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mShowTime--;
                if (mShowTime <= 0) {
                    //倒计时结束，直接跳过
                    jumpBtnClick(null);
                } else {
                    mAdJumpBtn.setText(String.format(ResourceUtils.hcString(R.string.ad_jump_time), mShowTime));
                    // Each tick reposts itself, so the chain stops only when it skips or the
                    // callback is removed.
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        //延时
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Used only for a video ad, after initBannerLayout has set mBannerManager, which supplies the
     * local video path.
     */
    private void playVideo() {
        mAdVideo.setVideoPath(mBannerManager.getStartupVideoUri());
        mAdVideo.start();
        mAdVideo.requestFocus();

        mAdVideo.setOnCompletionListener(mediaPlayer -> {

        });

        // On a playback error the handler waits two seconds, deletes the file at the startup video
        // path and then ends the ad as a skip, not as a tap.
        mAdVideo.setOnErrorListener((mediaPlayer, what, extra) -> {
            //播放出错：删除本地视频文件后跳过
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteFile(mBannerManager.getStartupVideoUri());

                    jumpBtnClick(null);
                }
            }, 2000);

            return true;
        });

        // Any touch on the video counts as a tap on the ad, and returning false leaves the event
        // unconsumed.
        mAdVideo.setOnTouchListener((view, motionEvent) -> {
                jumpBtnClick(model);
            return false;
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only AUDIO_SERVICE is redirected to the application context, so the AudioManager used
        // for the volume changes is not obtained through this activity's context. All other
        // services resolve as usual.
        Context wrapContext = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(wrapContext);
    }

    /**
     * adModel is null for a skip or timeout and is the model for a tap on the ad. The countdown is
     * removed first so it cannot fire again after finish.
     */
    protected void jumpBtnClick(AdAlertViewModel.DataBean adModel) {
        mHandler.removeCallbacks(mRunnable);

        // Both branches finish the activity in the same way, so adModel does not change the
        // outcome here.
        if (adModel == null) {
            finish();
        } else {
            finish();
        }

        mFinished = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed here instead of reaching the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
