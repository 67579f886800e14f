/*
 * Wires AboutActivity's annotated fields and click handler to its layout. The constructor looks up
 * each view by id, stores it in the activity's field and attaches a listener that forwards clicks
 * to onViewClicked; unbind reverses all of this. The clickable views are also kept in their own
 * fields so their listeners can be removed later.
 */
package com.prirotec.designhelper.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewProtocolService;

  private View viewProtocolPrivacy;

  private View viewBack;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.about_tv_version, "field 'mTvVersion'", TextView.class);
    // A required lookup fails at bind time if the layout lacks this id, instead of leaving the
    // field null.
    view = Utils.findRequiredView(source, R.id.about_btn_protocol_service, "field 'mBtnProtocolService' and method 'onViewClicked'");
    target.mBtnProtocolService = Utils.castView(view, R.id.about_btn_protocol_service, "field 'mBtnProtocolService'", TextView.class);
    viewProtocolService = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not open the protocol page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_btn_protocol_privacy, "field 'mBtnProtocolPrivacy' and method 'onViewClicked'");
    target.mBtnProtocolPrivacy = Utils.castView(view, R.id.about_btn_protocol_privacy, "field 'mBtnProtocolPrivacy'", TextView.class);
    viewProtocolPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no field in the activity, so only its view is kept here, for unbind.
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
    AboutActivity target = this.target;
    // target acts as the bound flag: the first call clears it, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;
    target.mBtnProtocolService = null;
    target.mBtnProtocolPrivacy = null;

    viewProtocolService.setOnClickListener(null);
    viewProtocolService = null;
    viewProtocolPrivacy.setOnClickListener(null);
    viewProtocolPrivacy = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
