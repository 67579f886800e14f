/*
 * Two-step dialog that first shows a hint panel. The copy button puts an account string from
 * resources on the clipboard and swaps the hint panel for a copy-success panel. Either cancel
 * button dismisses. The open button tries to launch another app from a fixed intent URI and then
 * dismisses whether or not that worked.
 */
package com.prirotec.designhelper.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.utils.ResourceUtils;

/**
 * <p>描述：弹窗 - 赞赏作者</p>
 * <p>
 * 1，提示md
 * 2，复制成功md
 * <p>
 */
public class DialogReward extends BaseDialog implements View.OnClickListener {

    /**
     * Hint panel, kept as a field because onClick hides it after a copy.
     */
    private RelativeLayout mLayoutHintMain;

    /**
     * Copy-success panel, shown in place of the hint panel after copying.
     */
    private LinearLayout mLayoutCopySuccessMain;

    public DialogReward(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);

        mLayoutHintMain = findViewById(R.id.dialog_reward_layout_hint_main);
        mLayoutCopySuccessMain = findViewById(R.id.dialog_reward_layout_copy_success_main);

        TextView btnCancel = findViewById(R.id.dialog_reward_btn_cancel);
        TextView btnCancel2 = findViewById(R.id.dialog_reward_btn_cancel2);
        // underline added to the paint's own flags
        btnCancel.setPaintFlags(btnCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnCancel2.setPaintFlags(btnCancel2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        RelativeLayout hint = findViewById(R.id.dialog_reward_layout_hine);
        RelativeLayout copySuccess = findViewById(R.id.dialog_reward_layout_copy_success);

        // Both panel backgrounds are set in code from mipmap drawables through ResourceUtils.
        hint.setBackground(ResourceUtils.getInstance().hcGetDrawable(R.mipmap.dialog_reward_hint));
        copySuccess.setBackground(ResourceUtils.getInstance().hcGetDrawable(R.mipmap.dialog_reward_copy_success));

        findViewById(R.id.dialog_reward_btn_copy).setOnClickListener(this);
        // Both cancel buttons lead to the same dismiss branch in onClick.
        findViewById(R.id.dialog_reward_btn_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_reward_btn_cancel2).setOnClickListener(this);
        findViewById(R.id.dialog_reward_btn_open).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_reward_btn_copy:
                //复制账号
                ClipboardManager clipManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is only a description; what gets pasted is the account string
                // resource. The dialog stays open and switches panels.
                clipManager.setPrimaryClip(ClipData.newPlainText("code", ResourceUtils.hcString(R.string.reward_alipay_account)));
                mLayoutHintMain.setVisibility(View.GONE);
                mLayoutCopySuccessMain.setVisibility(View.VISIBLE);
                break;
            case R.id.dialog_reward_btn_cancel:
            case R.id.dialog_reward_btn_cancel2:
                //取消
                dismiss();
                break;
            case R.id.dialog_reward_btn_open:
                //打开支付宝
                try {
                    // URI_INTENT_SCHEME parses the whole string, including its target package,
                    // into an Intent. A malformed URI, or no app able to handle it, ends in the
                    // catch block.
                    Intent intent = Intent.parseUri("intent://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=https%3A%2F%2Fqr.alipay.com%2Fexamplepaycode%3F_s%3Dweb-other&_t=1472443966571#Intent;scheme=alipayqr;package=com.eg.android.AlipayGphone;end", Intent.URI_INTENT_SCHEME);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the dialog closes even when the launch fails.
                dismiss();
                break;
            default:
                break;
        }
    }
}
