/*
 * Links MainActivity's layout to its fields and its single click handler using ButterKnife's
 * lookup helpers. The constructor finds each required view under source and assigns six of them to
 * the activity's fields. For eleven views it installs a listener that forwards to
 * target.onViewClicked, and keeps each of those views so unbind can detach its listener. unbind
 * clears the activity's fields and all listeners, and can be called only once.
 */
package com.prirotec.designhelper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;
import com.prirotec.designhelper.ui.view.SlideshowViewPager;

/**
 * Binds MainActivity's views and routes its eleven click targets to onViewClicked; unbind reverses
 * this.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private MainActivity target;

  /**
   * This and the other view fields are kept only so unbind can remove the click listeners.
   */
  private View viewTopMenu;

  private View viewTopShare;

  private View viewCreateIcon;

  private View viewTutorial;

  private View viewMenuHelper;

  private View viewMenuReward;

  private View viewMenuShare;

  private View viewMenuFeedback;

  private View viewMenuAbout;

  private View viewMenuParamSetting;

  private View viewStart;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the id is missing from the layout or the
    // view is of another type.
    target.mainDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mainDrawerLayout'", DrawerLayout.class);
    target.mainSlideshowView = Utils.findRequiredViewAsType(source, R.id.main_slideshow_view, "field 'mainSlideshowView'", SlideshowViewPager.class);
    // The description string only feeds the error message raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.main_top_btn_menu, "field 'mainTopBtnMenu' and method 'onViewClicked'");
    // castView checks the type of the view already found, so one lookup serves both the field and
    // the listener.
    target.mainTopBtnMenu = Utils.castView(view, R.id.main_top_btn_menu, "field 'mainTopBtnMenu'", ImageView.class);
    viewTopMenu = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // pending one, across every such listener, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners call the same method, which tells them apart by the clicked view's
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_top_btn_share, "field 'mainTopBtnShare' and method 'onViewClicked'");
    target.mainTopBtnShare = Utils.castView(view, R.id.main_top_btn_share, "field 'mainTopBtnShare'", ImageView.class);
    viewTopShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_btn_create_icon, "field 'mainBtnCreateIcon' and method 'onViewClicked'");
    target.mainBtnCreateIcon = Utils.castView(view, R.id.main_btn_create_icon, "field 'mainBtnCreateIcon'", LinearLayout.class);
    viewCreateIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_btn_tutorial, "field 'mainBtnTutorial' and method 'onViewClicked'");
    target.mainBtnTutorial = Utils.castView(view, R.id.main_btn_tutorial, "field 'mainBtnTutorial'", LinearLayout.class);
    viewTutorial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The side menu items get only a click listener; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.main_left_menu_btn_helper, "method 'onViewClicked'");
    viewMenuHelper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_left_menu_btn_reward, "method 'onViewClicked'");
    viewMenuReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_left_menu_btn_share, "method 'onViewClicked'");
    viewMenuShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_left_menu_btn_feedback, "method 'onViewClicked'");
    viewMenuFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_left_menu_btn_about, "method 'onViewClicked'");
    viewMenuAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_left_menu_btn_param_setting, "method 'onViewClicked'");
    viewMenuParamSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The eleventh and last view routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.main_btn_start, "method 'onViewClicked'");
    viewStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so any later unbind fails at the check above.
    this.target = null;

    // Releases the activity's references to its views.
    target.mainDrawerLayout = null;
    target.mainSlideshowView = null;
    target.mainTopBtnMenu = null;
    target.mainTopBtnShare = null;
    target.mainBtnCreateIcon = null;
    target.mainBtnTutorial = null;

    // Removing a listener drops its hidden reference to target, so the views stop keeping the
    // activity reachable.
    viewTopMenu.setOnClickListener(null);
    viewTopMenu = null;
    viewTopShare.setOnClickListener(null);
    viewTopShare = null;
    viewCreateIcon.setOnClickListener(null);
    viewCreateIcon = null;
    viewTutorial.setOnClickListener(null);
    viewTutorial = null;
    viewMenuHelper.setOnClickListener(null);
    viewMenuHelper = null;
    viewMenuReward.setOnClickListener(null);
    viewMenuReward = null;
    viewMenuShare.setOnClickListener(null);
    viewMenuShare = null;
    viewMenuFeedback.setOnClickListener(null);
    viewMenuFeedback = null;
    viewMenuAbout.setOnClickListener(null);
    viewMenuAbout = null;
    viewMenuParamSetting.setOnClickListener(null);
    viewMenuParamSetting = null;
    viewStart.setOnClickListener(null);
    viewStart = null;
  }
}
