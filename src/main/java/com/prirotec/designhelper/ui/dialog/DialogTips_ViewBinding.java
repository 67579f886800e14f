/*
 * Binds DialogTips' message field and two button fields to views in its window and sends clicks on
 * both buttons to onViewClicked via debouncing listeners. unbind clears those fields and listeners
 * once.
 */
package com.prirotec.designhelper.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;

public class DialogTips_ViewBinding implements Unbinder {
  private DialogTips target;

  private View btnOkView;
  private View btnCancelView;

  public DialogTips_ViewBinding(DialogTips target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogTips_ViewBinding(final DialogTips target, View source) {
    this.target = target;

    View view;
    // The message view is bound as a field only, with no click handling.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    // The same view serves as the field and as the click source, so one lookup covers both.
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", TextView.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DialogTips target = this.target;
    // Any call after the first throws, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.btnOk = null;
    target.btnCancel = null;

    // Listener removal uses the binding's own view references because the target's fields were
    // just cleared.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
