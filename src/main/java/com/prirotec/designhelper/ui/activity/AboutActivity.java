/*
 * Shows an about screen. onCreate styles the status bar, inflates the layout, binds the views,
 * fills in the app version and underlines the two protocol links. After that, onViewClicked sends
 * taps on those links to ActivityJumpUtils targets and sends the back button to finish().
 */
package com.prirotec.designhelper.ui.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.base.BaseApplication;
import com.prirotec.designhelper.utils.ActivityJumpUtils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.about_tv_version)
    TextView mTvVersion;
    @BindView(R.id.about_btn_protocol_service)
    TextView mBtnProtocolService;
    @BindView(R.id.about_btn_protocol_privacy)
    TextView mBtnProtocolPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.parseColor("#17204d"));
        setContentView(R.layout.activity_about);
        // Binding must come after setContentView, because the views it looks up exist only once
        // the layout is inflated; otherwise the fields used below would be null.
        ButterKnife.bind(this);
        mTvVersion.setText(String.format("版本号 %s", BaseApplication.getVersion()));
        // underline added to the paint's own flags
        mBtnProtocolPrivacy.setPaintFlags(mBtnProtocolPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mBtnProtocolService.setPaintFlags(mBtnProtocolService.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * One handler serves all three ids. The default branch ignores any other view passed in, so a
     * new id added to the annotation does nothing until it gets a case.
     */
    @OnClick({R.id.btn_back, R.id.about_btn_protocol_service, R.id.about_btn_protocol_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about_btn_protocol_service:
                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_PROTOCOL_SERVICE);
                break;
            case R.id.about_btn_protocol_privacy:
                ActivityJumpUtils.jump(mContext, ActivityJumpUtils.ACTIVITY_JUMP_TYPE_PROTOCOL_PRIVACY);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
