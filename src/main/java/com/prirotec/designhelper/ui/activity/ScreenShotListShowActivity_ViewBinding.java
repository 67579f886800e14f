/*
 * Wires ScreenShotListShowActivity's views to its fields and routes its share and delete button
 * clicks to onViewClicked; unbind later reverses both steps. The single-argument constructor uses
 * the window's decor view as the root for every lookup. The two button views are kept here so that
 * unbind can detach their listeners.
 */
package com.prirotec.designhelper.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;

public class ScreenShotListShowActivity_ViewBinding implements Unbinder {
  private ScreenShotListShowActivity target;

  private View shareBtnView;

  private View deleteBtnView;

  @UiThread
  public ScreenShotListShowActivity_ViewBinding(ScreenShotListShowActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ScreenShotListShowActivity_ViewBinding(final ScreenShotListShowActivity target,
      View source) {
    // Stored so that unbind can clear the activity's fields; a null target marks the bindings as
    // already cleared.
    this.target = target;

    target.screenshotShowViewpager = Utils.findRequiredViewAsType(source, R.id.screenshot_show_viewpager, "field 'screenshotShowViewpager'", ViewPager.class);
    target.screenshotShowRv = Utils.findRequiredViewAsType(source, R.id.screenshot_show_rv, "field 'screenshotShowRv'", RecyclerView.class);
    View view;
    // The view is looked up untyped first because it serves both the field and the click listener;
    // castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.screenshot_show_btn_share, "field 'screenshotShowBtnShare' and method 'onViewClicked'");
    target.screenshotShowBtnShare = Utils.castView(view, R.id.screenshot_show_btn_share, "field 'screenshotShowBtnShare'", ImageView.class);
    shareBtnView = view;
    // The debouncing listener drops a click that arrives before the previous one's debounce
    // resets, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_show_btn_delete, "field 'screenshotShowBtnDelete' and method 'onViewClicked'");
    target.screenshotShowBtnDelete = Utils.castView(view, R.id.screenshot_show_btn_delete, "field 'screenshotShowBtnDelete'", ImageView.class);
    deleteBtnView = view;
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
    ScreenShotListShowActivity target = this.target;
    // A second call throws here, before it can touch the button references that the first call set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenshotShowViewpager = null;
    target.screenshotShowRv = null;
    target.screenshotShowBtnShare = null;
    target.screenshotShowBtnDelete = null;

    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
