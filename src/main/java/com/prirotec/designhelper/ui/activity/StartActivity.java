package com.prirotec.designhelper.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.base.BannerManager;
import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.model.AdAlertViewModel;
import com.prirotec.designhelper.utils.ActivityJumpUtils;

/**
 * Launcher screen: shows the saved startup ad, if any, then opens the home screen. A tapped ad, or
 * a push message's clickType / clickInt / clickValue extras, opens its target after the home
 * screen.
 */
public class StartActivity extends FullScreenAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEnableGesture(false);
        setContentView(R.layout.activity_start);
        mBannerLayout = findViewById(R.id.start_banner_layout);
        if (getIntent().hasExtra("clickType")) {
            // a push message: no ad, straight to its target
            jumpBtnClick(null);
            return;
        }
        BannerManager.getInstance(mContext).initStartupBanner(() -> {
            if (isFinishing()) {
                return;
            }
            if (BannerManager.getInstance(mContext).getStartupBannerModel() == null) {
                jumpBtnClick(null);
            } else {
                initBannerLayout();
            }
        });
    }

    /**
     * Opens the home screen unless it is open already, then the tapped ad's or the push message's
     * target, and closes.
     */
    @Override
    protected void jumpBtnClick(AdAlertViewModel.DataBean adModel) {
        if (!mFinished) {
            if (!BaseApplication.getMainExist()) {
                startActivity(new Intent(mContext, MainActivity.class));
            }
            Intent intent = getIntent();
            if (adModel != null) {
                ActivityJumpUtils.jump(mContext, adModel.getClickType(), adModel.getClickValueInt(), adModel.getClickValueStr());
            } else if (intent.hasExtra("clickType")) {
                ActivityJumpUtils.jump(mContext, intent.getIntExtra("clickType", 0),
                        intent.getIntExtra("clickInt", 0), intent.getStringExtra("clickValue"));
            }
        }
        super.jumpBtnClick(adModel);
    }
}
