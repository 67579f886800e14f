/*
 * Collects feedback text and a phone number and sends them through the API service's feedback
 * call. The loading layout doubles as a busy flag: submit does nothing while it is visible, shows
 * it before the request, and each outcome hides it again before showing a success dialog or a
 * toast. The request runs on an IO thread and its callbacks on the main thread. The callbacks skip
 * all UI work once the activity is destroyed.
 */
package com.prirotec.designhelper.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.base.BaseRetrofit;
import com.prirotec.designhelper.base.BaseSubscriber;
import com.prirotec.designhelper.model.BaseModel;
import com.prirotec.designhelper.ui.dialog.DialogFeedbackSuccess;
import com.prirotec.designhelper.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.feedback_edt_content)
    EditText mEdtContent;
    @BindView(R.id.feedback_edt_phone)
    EditText mEdtPhone;
    @BindView(R.id.feedback_layout_loading)
    RelativeLayout mLayoutLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.parseColor("#17204d"));
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_back, R.id.feedback_btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.feedback_btn_submit:
                // Taps made while a request is still running return here, so only one feedback
                // request runs at a time.
                if (mLayoutLoading.getVisibility() == View.VISIBLE) {
                    return;
                }
                mLayoutLoading.setVisibility(View.VISIBLE);
                // Both fields are trimmed but not checked, so empty strings are sent as they are.
                String phone = mEdtPhone.getText().toString().trim();
                String content = mEdtContent.getText().toString().trim();
                BaseRetrofit.getApiService()
                        .feedback(phone, content)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<BaseModel>(null) {
                            @Override
                            public void onNext(BaseModel baseModel) {
                                // This check keeps a late response from touching views or showing
                                // a dialog on a destroyed activity.
                                if (!isDestroyed()) {
                                    mLayoutLoading.setVisibility(View.GONE);
                                    new DialogFeedbackSuccess(mContext).show();
                                }
                            }

                            @Override
                            public void onHttpException(int code, String msg) {
                                if (!isDestroyed()) {
                                    // Hiding the loading layout on failure lets the user submit
                                    // again.
                                    mLayoutLoading.setVisibility(View.GONE);
                                    ToastUtil.showToast(mContext, msg);
                                }
                            }

                            @Override
                            public void onException(Throwable e) {
                                if (!isDestroyed()) {
                                    mLayoutLoading.setVisibility(View.GONE);
                                    // Shows the throwable's message in a toast. That message can
                                    // be null.
                                    ToastUtil.showToast(mContext, e.getMessage());
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }
}
