/*
 * Shows three switches, each loaded from and saved to a boolean in the app's shared preference
 * store under its own key. Every toggle is written at once; there is no save step. Auto refresh
 * and screen default to on and quality to off, and only the quality switch draws text.
 */
package com.prirotec.designhelper.ui.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.ui.view.SwitchView;

/**
 * 参数设置: auto refresh on document change, HD quality, follow the phone's rotation. Stored under
 * the PARAM_SETTING_* keys that ServiceConnectManager and ShowActivity read.
 */
public class ParamSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.parseColor("#17204d"));
        setContentView(R.layout.activity_param_setting);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        // The default here decides what a never-touched switch shows, so it has to match the
        // default used wherever the key is read.
        bindSwitch(R.id.param_setting_switch_refresh, "PARAM_SETTING_AUTO_REFRESH_KEY", true);
        bindSwitch(R.id.param_setting_switch_quality, "PARAM_SETTING_QUALITY_KEY", false).setIsDrawText(true);
        bindSwitch(R.id.param_setting_switch_screen, "PARAM_SETTING_SCREEN_KEY", true);
    }

    private SwitchView bindSwitch(int id, String key, boolean defValue) {
        SwitchView switchView = findViewById(id);
        // The stored value, or defValue if the key has never been written.
        switchView.setSwitch(BaseApplication.getSpUtil().getBoolean(key, defValue));
        switchView.setOnSwitchListener(isSwitch -> BaseApplication.getSpUtil().putBoolean(key, isSwitch));
        // Returned so the caller can set more options on it, as onCreate does for the quality
        // switch.
        return switchView;
    }
}
