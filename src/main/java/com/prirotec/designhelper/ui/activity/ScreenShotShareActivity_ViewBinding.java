/*
 * Binds ScreenShotShareActivity's thirteen view fields and connects its six share and cancel
 * buttons to onViewClicked; unbind undoes both. Each field view is looked up under the root and
 * type-checked, so a missing view or wrong type fails at construction rather than at first use.
 * The buttons are not stored on the activity, so this object keeps them itself for unbind to
 * detach their listeners. Construction needs the activity's content view to be set already, and
 * unbind may be called only once.
 */
package com.prirotec.designhelper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;

public class ScreenShotShareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind treats null as the sign that the bindings are already cleared.
   */
  private ScreenShotShareActivity target;

  private View wechatBtnView;

  private View timelineBtnView;

  private View qqBtnView;

  private View qqZoneBtnView;

  private View wechatEnterpriseBtnView;

  private View cancelBtnView;

  @UiThread
  public ScreenShotShareActivity_ViewBinding(ScreenShotShareActivity activity) {
    // Uses the window's decor view as the root, so every view in the activity's content can be
    // found.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ScreenShotShareActivity_ViewBinding(final ScreenShotShareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException when the id is absent under source or
    // the view is not of the requested class.
    target.dialogScreenShotLayout = Utils.findRequiredViewAsType(source, R.id.dialog_screen_shot_layout_main, "field 'dialogScreenShotLayout'", RelativeLayout.class);
    target.dialogScreenShotShareLayoutShowMain = Utils.findRequiredViewAsType(source, R.id.dialog_screen_shot_share_layout_show_main, "field 'dialogScreenShotShareLayoutShowMain'", LinearLayout.class);
    target.dialogScreenShotShareIv = Utils.findRequiredViewAsType(source, R.id.dialog_screen_shot_share_iv_show, "field 'dialogScreenShotShareIv'", ImageView.class);
    target.dialogScreenShotShareLayout = Utils.findRequiredViewAsType(source, R.id.dialog_screen_shot_share_layout_show, "field 'dialogScreenShotShareLayout'", RelativeLayout.class);
    target.dialogScreenShotShareIvHide = Utils.findRequiredViewAsType(source, R.id.dialog_screen_shot_share_iv_hide, "field 'dialogScreenShotShareIvHide'", ImageView.class);
    target.mShareLayoutHide = Utils.findRequiredViewAsType(source, R.id.dialog_screen_shot_share_layout_hide_main, "field 'mShareLayoutHide'", LinearLayout.class);
    target.shareIvQrCode = Utils.findRequiredViewAsType(source, R.id.share_iv_qr_code, "field 'shareIvQrCode'", ImageView.class);
    target.shareTvName = Utils.findRequiredViewAsType(source, R.id.share_tv_name, "field 'shareTvName'", TextView.class);
    target.shareTvTitle = Utils.findRequiredViewAsType(source, R.id.share_tv_title, "field 'shareTvTitle'", TextView.class);
    target.shareTvContent = Utils.findRequiredViewAsType(source, R.id.share_tv_content, "field 'shareTvContent'", TextView.class);
    target.mLayoutShareBgContent = Utils.findRequiredViewAsType(source, R.id.share_bg_layout_content, "field 'mLayoutShareBgContent'", RelativeLayout.class);
    target.mLayoutShareBgContentChild = Utils.findRequiredViewAsType(source, R.id.share_bg_layout_content_child, "field 'mLayoutShareBgContentChild'", LinearLayout.class);
    target.mLayoutShareBgContentChild2 = Utils.findRequiredViewAsType(source, R.id.share_bg_layout_content_child2, "field 'mLayoutShareBgContentChild2'", LinearLayout.class);
    View view;
    // The description names only the method because no field receives this view; the view is kept
    // in a member for unbind.
    view = Utils.findRequiredView(source, R.id.share_btn_wechat, "method 'onViewClicked'");
    wechatBtnView = view;
    // Each button gets its own debouncing listener, and all of them forward to the same
    // onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_timeline, "method 'onViewClicked'");
    timelineBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_qq, "method 'onViewClicked'");
    qqBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_qq_zone, "method 'onViewClicked'");
    qqZoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_wechat_enterprise, "method 'onViewClicked'");
    wechatEnterpriseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_cancel, "method 'onViewClicked'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenShotShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails the check above and throws.
    this.target = null;

    target.dialogScreenShotLayout = null;
    target.dialogScreenShotShareLayoutShowMain = null;
    target.dialogScreenShotShareIv = null;
    target.dialogScreenShotShareLayout = null;
    target.dialogScreenShotShareIvHide = null;
    target.mShareLayoutHide = null;
    target.shareIvQrCode = null;
    target.shareTvName = null;
    target.shareTvTitle = null;
    target.shareTvContent = null;
    target.mLayoutShareBgContent = null;
    target.mLayoutShareBgContentChild = null;
    target.mLayoutShareBgContentChild2 = null;

    // Listeners are detached before the references are dropped, so the buttons no longer call into
    // the activity after unbind.
    wechatBtnView.setOnClickListener(null);
    wechatBtnView = null;
    timelineBtnView.setOnClickListener(null);
    timelineBtnView = null;
    qqBtnView.setOnClickListener(null);
    qqBtnView = null;
    qqZoneBtnView.setOnClickListener(null);
    qqZoneBtnView = null;
    wechatEnterpriseBtnView.setOnClickListener(null);
    wechatEnterpriseBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
