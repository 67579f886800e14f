/*
 * Drives the home screen: a banner slideshow, a left drawer menu and buttons that open other
 * screens through ActivityJumpUtils. onCreate shows a local placeholder banner, requests slideshow
 * banners and popup ads from the server, and offers an app update once a version check result is
 * present. BaseApplication's main-exists flag is set when the activity is created and cleared when
 * it is destroyed. onViewClicked maps each bound view id to its screen or dialog, closing the
 * drawer first for the drawer items.
 */
package com.prirotec.designhelper.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.base.BaseRetrofit;
import com.prirotec.designhelper.base.BaseSubscriber;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prirotec.designhelper.model.AdAlertViewModel;
import com.prirotec.designhelper.model.VersionCheckModel;
import com.prirotec.designhelper.ui.dialog.DialogReward;
import com.prirotec.designhelper.ui.dialog.UpdateDialog;
import com.prirotec.designhelper.ui.view.SlideshowViewPager;
import com.prirotec.designhelper.utils.ActivityJumpUtils;
import com.prirotec.designhelper.utils.PopupAdUtil;
import com.prirotec.designhelper.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private String TAG = "MainActivity";
    @BindView(R.id.main_top_btn_menu)
    ImageView mainTopBtnMenu;
    @BindView(R.id.main_top_btn_share)
    ImageView mainTopBtnShare;
    @BindView(R.id.main_drawer_layout)
    DrawerLayout mainDrawerLayout;
    @BindView(R.id.main_slideshow_view)
    SlideshowViewPager mainSlideshowView;
    @BindView(R.id.main_btn_create_icon)// 创建图标
            LinearLayout mainBtnCreateIcon;
    @BindView(R.id.main_btn_tutorial)// 教程
            LinearLayout mainBtnTutorial;

    private NsdManager.RegistrationListener nsRegListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);

        // Marks this activity as existing until onDestroy clears the flag again.
        BaseApplication.setMainExist(true);
        getSwipeBackLayout().setEnableGesture(false);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        copyAppIconToLocal();

        // A one-item list with a local image fills the slideshow at once; only an onNext carrying
        // data below replaces it.
        List<AdAlertViewModel.DataBean> list = new ArrayList<>();
        AdAlertViewModel.DataBean model = new AdAlertViewModel.DataBean();
        model.setPicId(R.mipmap.home_banner_nor);
        list.add(model);
        mainSlideshowView.setBanner(list);

        // getBanner(4) feeds the slideshow. The request runs on the io scheduler and its result is
        // delivered on the main thread, where views may be changed.
        BaseRetrofit.getApiService()
                .getBanner(4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AdAlertViewModel>(null) {
                    @Override
                    public void onNext(AdAlertViewModel model) {
                        // The isDestroyed check stops a late response from setting banners on a
                        // destroyed activity's view.
                        if (model != null && model.getData() != null && !isDestroyed()) {
                            mainSlideshowView.setBanner(model.getData());
                        }
                    }
                });
        // Results of getBanner(2) go to PopupAdUtil as popup ads rather than to the slideshow.
        BaseRetrofit.getApiService()
                .getBanner(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<AdAlertViewModel>(null) {
                    @Override
                    public void onNext(AdAlertViewModel model) {
                        if (model != null && model.getData() != null) {
                            PopupAdUtil.showPopupAd(MainActivity.this,model.getData());
                        }
                    }
                });

        // The server's version is asked for at every start; the prompt shows once it arrives.
        LiveEventBus.get("VERSION_CHECK_SUCCESS", String.class).observe(this, s -> checkUpdate());
        // A result that arrived before this activity subscribed is handled here. checkUpdate's
        // guard against a dialog that is already showing keeps this call and the event from
        // stacking two dialogs.
        if (VersionCheckModel.getVersionCheck() != null) {
            checkUpdate();
        }

        //动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.main_top_btn_menu, R.id.main_top_btn_share, R.id.main_btn_create_icon, R.id.main_btn_tutorial, R.id.main_left_menu_btn_helper, R.id.main_left_menu_btn_reward, R.id.main_left_menu_btn_share, R.id.main_left_menu_btn_feedback, R.id.main_left_menu_btn_about, R.id.main_left_menu_btn_param_setting,R.id.main_btn_start})
    public void onViewClicked(View view) {
        // Drawer items close the drawer before opening their screen, while the main buttons leave
        // the drawer as it is; both share ids take the same path.
        switch (view.getId()) {
            case R.id.main_top_btn_menu:
                mainDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.main_left_menu_btn_param_setting:
                mainDrawerLayout.closeDrawer(Gravity.START);
                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_PARAM_SETTING);
                break;
            case R.id.main_left_menu_btn_share:
            case R.id.main_top_btn_share:
                mainDrawerLayout.closeDrawer(Gravity.START);
                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_SHARE);
                break;
            case R.id.main_left_menu_btn_reward:
                mainDrawerLayout.closeDrawer(Gravity.START);
                new DialogReward(mContext).show();
                break;
            case R.id.main_left_menu_btn_feedback:
                mainDrawerLayout.closeDrawer(Gravity.START);
                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_FEEDBACK);
                break;
            case R.id.main_left_menu_btn_helper:
                mainDrawerLayout.closeDrawer(Gravity.START);
                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_HELPER);
                break;
            case R.id.main_left_menu_btn_about:
                mainDrawerLayout.closeDrawer(Gravity.START);
                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_ABOUT);
                break;
            //创建图标
            case R.id.main_btn_create_icon:
                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_CREATE_ICON);
                break;
            case R.id.main_btn_tutorial:
                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_USE_TUTORIAL);
                break;
            case R.id.main_btn_start:
                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_SERVICE_CONNECT);
                break;
        }
    }

    /**
     * Kept so that checkUpdate can tell whether a dialog is already showing, and so the listener
     * can dismiss it.
     */
    private UpdateDialog mUpdateDialog;

    /**
     * Offers the server's version when it is newer than this one; forced (no cancel, back
     * ignored) when this version is older than forceVersion.
     */
    private void checkUpdate() {
        VersionCheckModel model = VersionCheckModel.getVersionCheck();
        // Returns without a dialog when no check result exists yet or when one is already showing,
        // so repeated events do not stack dialogs.
        if (model == null || model.getData() == null || (mUpdateDialog != null && mUpdateDialog.isShowing())) {
            return;
        }
        VersionCheckModel.DataBean data = model.getData();
        String version = BaseApplication.getVersion();
        // Taking compareVersion as negative, zero or positive for less, equal or greater: a server
        // version of 2.1.0 against an app version of 2.0.5 continues, while an equal, older or
        // empty server version stops here.
        if (StringUtils.isEmpty(data.getVersion()) || StringUtils.compareVersion(data.getVersion(), version) <= 0) {
            return;
        }
        // Example: with app version 2.0.5 and forceVersion 2.1.0 the comparison is negative and
        // force is true; with forceVersion 2.0.0 it is false and the dialog can be cancelled.
        boolean force = !StringUtils.isEmpty(data.getForceVersion()) && StringUtils.compareVersion(version, data.getForceVersion()) < 0;
        mUpdateDialog = new UpdateDialog(mContext, data.getVersion(), model, force);
        mUpdateDialog.setCancelable(!force);
        mUpdateDialog.setOnUpdateListener(new UpdateDialog.OnUpdateListener() {
            @Override
            public void update() {
                // Hands the server's URL to whichever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
            }

            @Override
            public void dismiss() {
                mUpdateDialog.dismiss();
            }
        });
        mUpdateDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.setMainExist(false);
    }

}
