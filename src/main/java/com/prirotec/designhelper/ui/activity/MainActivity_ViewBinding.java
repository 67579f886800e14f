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
  private MainActivity target;

  private final View[] clickViews = new View[CLICK_IDS.length];

  private static final int[] CLICK_IDS = {
      R.id.main_top_btn_menu, R.id.main_top_btn_share, R.id.main_btn_create_icon, R.id.main_btn_tutorial, R.id.main_left_menu_btn_helper, R.id.main_left_menu_btn_reward, R.id.main_left_menu_btn_share, R.id.main_left_menu_btn_feedback, R.id.main_left_menu_btn_about, R.id.main_left_menu_btn_param_setting, R.id.main_btn_start};

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.mainDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mainDrawerLayout'", DrawerLayout.class);
    target.mainSlideshowView = Utils.findRequiredViewAsType(source, R.id.main_slideshow_view, "field 'mainSlideshowView'", SlideshowViewPager.class);
    target.mainTopBtnMenu = Utils.findRequiredViewAsType(source, R.id.main_top_btn_menu, "field 'mainTopBtnMenu'", ImageView.class);
    target.mainTopBtnShare = Utils.findRequiredViewAsType(source, R.id.main_top_btn_share, "field 'mainTopBtnShare'", ImageView.class);
    target.mainBtnCreateIcon = Utils.findRequiredViewAsType(source, R.id.main_btn_create_icon, "field 'mainBtnCreateIcon'", LinearLayout.class);
    target.mainBtnTutorial = Utils.findRequiredViewAsType(source, R.id.main_btn_tutorial, "field 'mainBtnTutorial'", LinearLayout.class);
    for (int i = 0; i < CLICK_IDS.length; i++) {
      View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      clickViews[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainDrawerLayout = null;
    target.mainSlideshowView = null;
    target.mainTopBtnMenu = null;
    target.mainTopBtnShare = null;
    target.mainBtnCreateIcon = null;
    target.mainBtnTutorial = null;

    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
