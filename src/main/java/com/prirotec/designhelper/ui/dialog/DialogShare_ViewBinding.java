/*
 * Wires the six share buttons in DialogShare's window to onViewClicked through debouncing click
 * listeners. It keeps a reference to each view so unbind can remove those listeners later. No
 * target fields are assigned; the target is reached only through onViewClicked. unbind may run
 * once and throws on any further call.
 */
package com.prirotec.designhelper.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;

public class DialogShare_ViewBinding implements Unbinder {
  private DialogShare target;

  /**
   * Kept only for unbind; the target has no fields for these buttons.
   */
  private View shareWechatView;
  private View shareTimelineView;
  private View shareQqView;
  private View shareQqZoneView;
  private View shareWechatEnterpriseView;
  private View shareCancelView;

  public DialogShare_ViewBinding(DialogShare target) {
    // Searches from the dialog's decor view, so the content layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public DialogShare_ViewBinding(final DialogShare target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming onViewClicked if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.share_btn_wechat, "method 'onViewClicked'");
    shareWechatView = view;
    // DebouncingOnClickListener ignores repeat clicks that land before it re-enables itself on the
    // main thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_timeline, "method 'onViewClicked'");
    shareTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_qq, "method 'onViewClicked'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_qq_zone, "method 'onViewClicked'");
    shareQqZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_wechat_enterprise, "method 'onViewClicked'");
    shareWechatEnterpriseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn_cancel, "method 'onViewClicked'");
    shareCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DialogShare target = this.target;
    // Guards against a second unbind; target is cleared right after, so later calls hit this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed so the views stop holding references back to the dialog.
    shareWechatView.setOnClickListener(null);
    shareWechatView = null;
    shareTimelineView.setOnClickListener(null);
    shareTimelineView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareQqZoneView.setOnClickListener(null);
    shareQqZoneView = null;
    shareWechatEnterpriseView.setOnClickListener(null);
    shareWechatEnterpriseView = null;
    shareCancelView.setOnClickListener(null);
    shareCancelView = null;
  }
}
