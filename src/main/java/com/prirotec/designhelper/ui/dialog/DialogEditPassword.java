/*
 * Abstract password prompt. onCreate fills the title, hint and button labels from string
 * resources. The confirm button passes non-empty input to the subclass's onClickConfirm and then
 * closes, while cancel closes without any callback.
 */
package com.prirotec.designhelper.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.utils.ResourceUtils;
import com.prirotec.designhelper.utils.StringUtils;

/**
 * <p>描述：弹窗 - 输入密码</p>
 * <p>
 * 1，确定按钮
 * 2，取消按钮
 * <p>
 * 3，密码
 */
public abstract class DialogEditPassword extends BaseDialog {

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.password_edit)
    EditText passwordEdit;

    @BindView(R.id.btn_ok)
    TextView btnOk;

    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    public DialogEditPassword(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_password);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        tvContent.setText(ResourceUtils.hcString(R.string.password_edit));
        passwordEdit.setHint(ResourceUtils.hcString(R.string.password_edit));
        btnOk.setText(ResourceUtils.hcString(R.string.confirm));
        btnCancel.setText(ResourceUtils.hcString(R.string.cancel));
    }

    /**
     * Bound to both buttons by ButterKnife in onCreate; the clicked view's id picks the branch.
     */
    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                String text = passwordEdit.getText().toString();
                // Empty input shakes the field and keeps the dialog open; onClickConfirm is
                // reached only after this check passes.
                if (StringUtils.isEmpty(text)) {
                    Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                    passwordEdit.startAnimation(shake);
                } else {
                    // The callback runs before dismiss(), so the dialog is still showing while it
                    // executes.
                    onClickConfirm(text);
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the entered text exactly as typed, with no trimming.
     */
    public abstract void onClickConfirm(String password);
}
