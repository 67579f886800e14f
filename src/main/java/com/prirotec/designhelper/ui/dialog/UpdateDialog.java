/*
 * Update prompt that shows a title, the given version prefixed with "v", and the description from
 * the version check model. It offers an update button and an underlined cancel button. When force
 * is true, cancel is hidden and back presses are ignored, so the dialog offers no way to close
 * itself. Both buttons only report to an optional OnUpdateListener; neither dismisses the dialog
 * itself.
 */
package com.prirotec.designhelper.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.model.VersionCheckModel;
import com.prirotec.designhelper.utils.ResourceUtils;
import com.prirotec.designhelper.utils.StringUtils;

public class UpdateDialog extends BaseDialog {

    @BindView(R.id.update_tv_title)
    TextView mTvTitle;

    @BindView(R.id.update_tv_content)
    TextView mTvContent;

    @BindView(R.id.update_btn_update)
    TextView mBtnUpdate;

    @BindView(R.id.update_btn_cancel)
    TextView mBtnCancel;

    @BindView(R.id.update_layout)
    RelativeLayout mLayout;

    @BindView(R.id.update_tv_version)
    TextView mTvVersion;

    private final VersionCheckModel mCheckModel;

    /**
     * True hides cancel and blocks back, leaving update as the only action the dialog offers.
     */
    private final boolean mIsForce;

    private final String mVersion;

    private OnUpdateListener listener;

    public UpdateDialog(Context context, String version, VersionCheckModel model, boolean force) {
        super(context);
        mCheckModel = model;
        mIsForce = force;
        mVersion = version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ButterKnife.bind(this);
        mTvTitle.setText(ResourceUtils.hcString(R.string.update_title));
        mBtnUpdate.setText(ResourceUtils.hcString(R.string.update_btn_update));
        StringUtils.setUnderline(mBtnCancel, ResourceUtils.hcString(R.string.update_btn_cancel));
        if (mIsForce) {
            mBtnCancel.setVisibility(View.GONE);
        }
        // For example, a version of "2.1.0" displays as "v2.1.0".
        mTvVersion.setText(String.format("v%s", mVersion));
        // Requires getData() to be non-null, or onCreate fails.
        mTvContent.setText(mCheckModel.getData().getDescription());
    }

    @Override
    public void onBackPressed() {
        // In the forced case the back press is swallowed; otherwise the listener hears dismiss()
        // before the default back handling runs.
        if (!mIsForce) {
            if (listener != null) {
                listener.dismiss();
            }
            super.onBackPressed();
        }
    }

    @OnClick({R.id.update_btn_update, R.id.update_btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.update_btn_update:
                if (listener != null) {
                    listener.update();
                }
                break;
            // Cancel only notifies the listener; closing the dialog is left to it.
            case R.id.update_btn_cancel:
                if (listener != null) {
                    listener.dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    public interface OnUpdateListener {
        void update();

        void dismiss();
    }
}
