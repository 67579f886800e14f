/*
 * Abstract share sheet that binds six buttons through ButterKnife and maps each button's view id
 * to one abstract callback. Both sharing and closing are left to the subclass.
 */
package com.prirotec.designhelper.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.designhelper.R;

/**
 * <p>描述：分享弹窗</p>
 * <p>
 * 1，分享按钮 - 微信 朋友圈 qq qq空间 企业微信 取消
 * <p>
 */
public abstract class DialogShare extends BaseDialog {

    public DialogShare(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Binding follows setContentView so the button ids resolve in the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * The dialog never dismisses itself here, not even on cancel; each callback, onShareCancel
     * included, decides whether to close it.
     */
    @OnClick({R.id.share_btn_wechat, R.id.share_btn_timeline, R.id.share_btn_qq, R.id.share_btn_qq_zone, R.id.share_btn_wechat_enterprise, R.id.share_btn_cancel})
    public void onViewClicked(View view) {
        // Each case calls exactly one callback and then breaks, so a click triggers one action;
        // unlisted ids are ignored.
        switch (view.getId()) {
            case R.id.share_btn_wechat:
                //微信
                onShareWechat();
                break;
            case R.id.share_btn_timeline:
                //朋友圈
                onShareTimeLine();
                break;
            case R.id.share_btn_qq:
                //qq
                onShareQQ();
                break;
            case R.id.share_btn_qq_zone:
                //qq空间
                onShareQQZone();
                break;
            case R.id.share_btn_wechat_enterprise:
                //企业微信
                onShareWechatEnterprise();
                break;
            case R.id.share_btn_cancel:
                //取消
                onShareCancel();
                break;
            default:
                break;
        }
    }

    /**
     * 分享点击--微信
     */
    public abstract void onShareWechat();

    /**
     * 分享点击--朋友圈
     */
    protected abstract void onShareTimeLine();

    /**
     * 分享点击--qq
     */
    protected abstract void onShareQQ();

    /**
     * 分享点击--qq空间
     */
    protected abstract void onShareQQZone();

    /**
     * 分享点击--企业微信
     */
    protected abstract void onShareWechatEnterprise();

    /**
     * 分享点击--取消
     */
    protected abstract void onShareCancel();
}
