/*
 * Shows a banner from one AdAlertViewModel.DataBean as either a looping video or a Glide-loaded
 * image, chosen by whether getPic() ends in ".mp4". The close button is pinned to the top end of
 * whichever view is used. Tapping the outer layout or the close button dismisses. Tapping the
 * media dismisses and then passes the model's click type and values to ActivityJumpUtils.jump.
 */
package com.prirotec.designhelper.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.prirotec.designhelper.R;
import com.prirotec.designhelper.model.AdAlertViewModel;
import com.prirotec.designhelper.ui.view.FullScreenView;
import com.prirotec.designhelper.utils.ActivityJumpUtils;
import com.prirotec.designhelper.utils.BannerUtils;

public class BannerDialog extends BaseDialog {

    /**
     * Dereferenced throughout onCreate and jump, so it must not be null.
     */
    private final AdAlertViewModel.DataBean mAlertModel;

    private final Context mContext;

    public BannerDialog(Context context, AdAlertViewModel.DataBean model) {
        super(context);
        mAlertModel = model;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_banner);

        ImageView pic = findViewById(R.id.dialog_banner_pic);
        ImageView close = findViewById(R.id.dialog_banner_close);
        FullScreenView video = findViewById(R.id.dialog_banner_video);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) close.getLayoutParams();

        // The match is case-sensitive, so a name ending in ".MP4" takes the image branch.
        if (mAlertModel.getPic().endsWith(".mp4")) {
            pic.setVisibility(View.GONE);
            // Playback uses this path from BannerUtils, not getPic() itself.
            String url = BannerUtils.getBannerVideoUrl(mContext, mAlertModel.getPic());
            if (BannerUtils.bannerVideoFileExists(url)) {
                video.setVideoPath(url);
                video.start();
                video.setZOrderOnTop(true);
                video.requestFocus();
                // start() above can run before the player is ready; once prepared, the MediaPlayer
                // is started and set to loop, so the clip repeats until the dialog closes.
                video.setOnPreparedListener(mediaPlayer -> {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);//循环播放
                });
            } else {
                // With no local file the dialog closes as soon as it shows (it is not showing
                // yet here) and the pic value goes to saveBannerVideo, so the video can show only
                // on a later attempt.
                setOnShowListener(dialog -> onDismiss());
                BannerUtils.saveBannerVideo(getContext(), mAlertModel.getPic());
            }
            layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.dialog_banner_video);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.dialog_banner_video);
            close.setLayoutParams(layoutParams);
        } else {
            Glide.with(mContext).load(mAlertModel.getPic()).into(pic);
            video.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.dialog_banner_pic);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.dialog_banner_pic);
            close.setLayoutParams(layoutParams);
        }

        findViewById(R.id.dialog_banner_layout).setOnClickListener(v -> onDismiss());
        close.setOnClickListener(v -> onDismiss());
        pic.setOnClickListener(v -> jump());
        // Returning false leaves the touch unconsumed, so normal touch handling, including the
        // click listener set next, still runs.
        video.setOnTouchListener((v, event) -> {
            jump();
            return false;
        });
        video.setOnClickListener(v -> jump());
    }

    /**
     * Dismisses before calling ActivityJumpUtils.jump, so navigation does not happen beneath a
     * still-open dialog.
     */
    private void jump() {
        onDismiss();
        ActivityJumpUtils.jump(mContext, mAlertModel.getClickType(), mAlertModel.getClickValueInt(), mAlertModel.getClickValueStr());
    }

    private void onDismiss() {
        dismiss();
    }
}
