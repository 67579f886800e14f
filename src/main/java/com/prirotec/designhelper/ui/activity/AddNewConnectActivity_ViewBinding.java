/*
 * Connects AddNewConnectActivity's fields and click handler to its layout. The constructor finds
 * the OK icon, both input fields and the back button by id, stores the fields and forwards clicks
 * from the icon and the button to onViewClicked. unbind clears the fields and detaches those
 * listeners.
 */
package com.prirotec.designhelper.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;

public class AddNewConnectActivity_ViewBinding implements Unbinder {
  private AddNewConnectActivity target;

  private View viewOk;

  private View viewBack;

  public AddNewConnectActivity_ViewBinding(AddNewConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddNewConnectActivity_ViewBinding(final AddNewConnectActivity target, View source) {
    this.target = target;

    View view;
    // The OK icon is both a field and a click source, so one lookup serves both, and the view is
    // kept in viewOk for unbind.
    view = Utils.findRequiredView(source, R.id.add_news_connect_iv_ok, "field 'mIvOk' and method 'onViewClicked'");
    target.mIvOk = Utils.castView(view, R.id.add_news_connect_iv_ok, "field 'mIvOk'", ImageView.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The edit texts get no click listener here; the activity adds their text watchers itself.
    target.mEdtIp = Utils.findRequiredViewAsType(source, R.id.add_news_connect_edt_ip, "field 'mEdtIp'", EditText.class);
    target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.add_news_connect_edt_password, "field 'mEdtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddNewConnectActivity target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvOk = null;
    target.mEdtIp = null;
    target.mEdtPassword = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
