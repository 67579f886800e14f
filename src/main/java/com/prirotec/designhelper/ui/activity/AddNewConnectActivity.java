/*
 * Collects an IP address and password for a new connection. One text watcher logic on both fields
 * keeps the mCanOk flag and the OK icon in step with the input. A tap on OK, when the flag is set,
 * closes the screen and posts the trimmed values as a ServiceConnectHistoryModel on the
 * "ADD_CONNECT_EVENT" bus channel.
 */
package com.prirotec.designhelper.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.model.ServiceConnectHistoryModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class AddNewConnectActivity extends BaseActivity {

    @BindView(R.id.add_news_connect_iv_ok)
    ImageView mIvOk;
    @BindView(R.id.add_news_connect_edt_ip)
    EditText mEdtIp;
    @BindView(R.id.add_news_connect_edt_password)
    EditText mEdtPassword;

    /**
     * Starts false, so tapping OK before anything is typed does nothing; only the text watcher
     * sets it.
     */
    private boolean mCanOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(Color.parseColor("#17204d"));
        setContentView(R.layout.activity_add_news_connect);
        ButterKnife.bind(this);
        setListener(mEdtIp);
        setListener(mEdtPassword);
    }

    /**
     * Both fields get an identical watcher. It rechecks both fields whichever one changed, so the
     * state depends only on the two current texts.
     */
    private void setListener(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text in either field enables OK. For example, an IP of "  " and an empty
                // password both trim to length 0, which leaves OK disabled.
                if (mEdtIp.getText().toString().trim().length() > 0
                        || mEdtPassword.getEditableText().toString().trim().length() > 0) {
                    mIvOk.setImageResource(R.mipmap.enter_ip_ok);
                    mCanOk = true;
                } else {
                    mCanOk = false;
                    mIvOk.setImageResource(R.mipmap.enter_ip_ok_uns);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @OnClick({R.id.btn_back, R.id.add_news_connect_iv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.add_news_connect_iv_ok:
                if (mCanOk) {
                    finish();
                    // The values are trimmed again here, which matches the check the watcher made.
                    LiveEventBus.get("ADD_CONNECT_EVENT").post(new ServiceConnectHistoryModel(
                            mEdtIp.getText().toString().trim(),
                            mEdtPassword.getText().toString().trim()));
                }
                break;
            default:
                break;
        }
    }
}
