/*
 * Generic two-button prompt. The message and button labels come from the constructor and are
 * applied after ButterKnife binds the views. OK notifies an optional listener and then dismisses;
 * cancel only dismisses.
 */
package com.prirotec.designhelper.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;

/**
 * <p>描述：弹窗 - 提示</p>
 * <p>
 * 1，确定按钮
 * 2，取消按钮
 * 3，提示文字
 * <p>
 */
public class DialogTips extends BaseDialog {

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.btn_ok)
    TextView btnOk;

    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    /**
     * Optional and set through setListener; when it is null, OK just closes the dialog.
     */
    DialogTipsListener listener;

    private final String mContent;

    private final String mBtnOk;

    private final String mBtnCancel;

    /**
     * The strings are stored and applied only in onCreate, so they take effect when the dialog is
     * first created.
     */
    public DialogTips(Context context, String content, String btnOk, String btnCancel) {
        super(context);
        mContent = content;
        mBtnOk = btnOk;
        mBtnCancel = btnCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        ButterKnife.bind(this);
        tvContent.setText(mContent);
        btnOk.setText(mBtnOk);
        btnCancel.setText(mBtnCancel);
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (listener != null) {
                    // clickOk runs before dismiss(), so the dialog is still showing during the
                    // callback.
                    listener.clickOk();
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(DialogTipsListener listener) {
        this.listener = listener;
    }

    public interface DialogTipsListener {
        void clickOk();
    }
}
