/*
 * Connects HelperActivity to its layout. The constructor finds the required RecyclerView and back
 * button, stores the list in the activity's mRv field and routes back-button clicks to
 * onViewClicked. unbind undoes this and may run only once.
 */
package com.prirotec.designhelper.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;

public class HelperActivity_ViewBinding implements Unbinder {
  private HelperActivity target;

  private View btnBackView;

  public HelperActivity_ViewBinding(HelperActivity target) {
    // The window's decor view is the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public HelperActivity_ViewBinding(final HelperActivity target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.helper_rv, "field 'mRv'", RecyclerView.class);

    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    // DebouncingOnClickListener ignores a click that follows another one too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HelperActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
