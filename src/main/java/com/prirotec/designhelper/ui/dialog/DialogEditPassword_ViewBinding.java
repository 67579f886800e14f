/*
 * Links DialogEditPassword's annotated fields to views in its window and routes clicks on the
 * confirm and cancel buttons to onViewClicked through debouncing listeners. The constructor fills
 * the target's fields and keeps its own references to the two clickable views. unbind reverses
 * this once, clearing both the fields and the listeners.
 */
package com.prirotec.designhelper.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;

public class DialogEditPassword_ViewBinding implements Unbinder {
  private DialogEditPassword target;

  private View btnOkView;
  private View btnCancelView;

  public DialogEditPassword_ViewBinding(DialogEditPassword target) {
    // Searches the dialog's whole decor view, so the content layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public DialogEditPassword_ViewBinding(final DialogEditPassword target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another view type, naming the field in the
    // message.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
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
    DialogEditPassword target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.passwordEdit = null;
    target.btnOk = null;
    target.btnCancel = null;

    // Listeners are cleared through the binding's own view references, since the target's fields
    // are already null.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
