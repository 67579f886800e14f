package com.prirotec.designhelper.utils;

import android.app.Activity;

import com.prirotec.designhelper.base.BannerManager;
import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.model.AdAlertViewModel;
import com.prirotec.designhelper.ui.dialog.BannerDialog;

import java.util.List;

/**
 * 首页弹窗广告
 */
public class PopupAdUtil {

    /**
     * Shows one entry of the list each time, the one after the entry shown last time
     * (BANNER_KEY_HOMEDIALOG_INDEX), wrapping to the first.
     */
    public static void showPopupAd(Activity activity, List<AdAlertViewModel.DataBean> list) {
        if (list.isEmpty() || activity.isFinishing()) {
            return;
        }
        int index = BaseApplication.getSpUtil().getInt(BannerManager.BANNER_KEY_HOMEDIALOG_INDEX, -1) + 1;
        if (index < 0 || index >= list.size()) {
            index = 0;
        }
        BaseApplication.getSpUtil().putInt(BannerManager.BANNER_KEY_HOMEDIALOG_INDEX, index);
        new BannerDialog(activity, list.get(index)).show();
    }
}
