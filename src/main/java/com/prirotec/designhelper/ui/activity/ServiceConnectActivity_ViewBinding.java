/*
 * Binds the views and click handlers of a ServiceConnectActivity layout: it looks up ten views
 * into the activity's fields and attaches click listeners to eight buttons. Every click is
 * forwarded to the same target.onViewClicked, which therefore has to tell the buttons apart by the
 * view it receives. The listener-bearing views are also kept in this object, so unbind can later
 * detach the listeners and drop every reference. Binding happens once in the constructor, and
 * unbind may run only once after it.
 */
package com.prirotec.designhelper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ServiceConnectActivity_ViewBinding implements Unbinder {
  private ServiceConnectActivity target;

  /**
   * Each button with a click listener is kept in its own field. This lets unbind detach the
   * listener, including for buttons that have no field on the activity.
   */
  private View btnNoWifiView;

  private View btnBackView;

  private View btnWifAddView;

  private View btnWifiSwitchView;

  private View btnWifiSwitch2View;

  private View btnWifAdd2View;

  private View btnWifiDeleteView;

  private View btnWifiDelete2View;

  /**
   * Binds against the window's decor view, so every id below must be found somewhere in the
   * activity's current content.
   */
  public ServiceConnectActivity_ViewBinding(ServiceConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs from top to bottom. If any required view is missing or has the wrong type, binding stops
   * partway with an exception, leaving earlier fields set and later ones unset.
   */
  public ServiceConnectActivity_ViewBinding(final ServiceConnectActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only goes into the error message when the id is absent or the view is
    // not a TextView.
    target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.service_connect_tv_wifi_name, "field 'mTvWifiName'", TextView.class);
    target.mRvService = Utils.findRequiredViewAsType(source, R.id.service_connect_rv_service, "field 'mRvService'", RecyclerView.class);
    target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.service_connect_rv_history, "field 'mRvHistory'", RecyclerView.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.service_connect_scrollview, "field 'mScrollview'", NestedScrollView.class);
    target.mLayoutNoWifi = Utils.findRequiredViewAsType(source, R.id.no_wifi_layout, "field 'mLayoutNoWifi'", LinearLayout.class);
    target.mIvNoWifi = Utils.findRequiredViewAsType(source, R.id.no_wifi_iv, "field 'mIvNoWifi'", ImageView.class);
    target.mTvNoWifiTips = Utils.findRequiredViewAsType(source, R.id.no_wifi_tv_tips, "field 'mTvNoWifiTips'", TextView.class);
    // This view is both a field and a click target, so it is fetched untyped first, cast for the
    // field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.no_wifi_tv_btn, "field 'mBtnNoWifi' and method 'onViewClicked'");
    target.mBtnNoWifi = Utils.castView(view, R.id.no_wifi_tv_btn, "field 'mBtnNoWifi'", TextView.class);
    btnNoWifiView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the previous click has
    // been handled. This keeps a quick double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.service_connect_layout_history, "field 'mLayoutHistory'", LinearLayout.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    // The back button and the six buttons after it get only a listener; none of them is stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_connect_btn_wif_add, "method 'onViewClicked'");
    btnWifAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_connect_btn_wifi_switch, "method 'onViewClicked'");
    btnWifiSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_connect_btn_wifi_switch2, "method 'onViewClicked'");
    btnWifiSwitch2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_connect_btn_wif_add2, "method 'onViewClicked'");
    btnWifAdd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_connect_btn_wifi_delete, "method 'onViewClicked'");
    btnWifiDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_connect_btn_wifi_delete2, "method 'onViewClicked'");
    btnWifiDelete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ServiceConnectActivity target = this.target;
    // Clearing target acts as the "already unbound" flag, so a second unbind call fails here
    // instead of running on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields keeps the destroyed view tree from being reachable through the
    // activity.
    target.mTvWifiName = null;
    target.mRvService = null;
    target.mRvHistory = null;
    target.mScrollview = null;
    target.mLayoutNoWifi = null;
    target.mIvNoWifi = null;
    target.mTvNoWifiTips = null;
    target.mBtnNoWifi = null;
    target.mLayoutHistory = null;
    target.mLayoutRefresh = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, and
    // through it to the activity.
    btnNoWifiView.setOnClickListener(null);
    btnNoWifiView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnWifAddView.setOnClickListener(null);
    btnWifAddView = null;
    btnWifiSwitchView.setOnClickListener(null);
    btnWifiSwitchView = null;
    btnWifiSwitch2View.setOnClickListener(null);
    btnWifiSwitch2View = null;
    btnWifAdd2View.setOnClickListener(null);
    btnWifAdd2View = null;
    btnWifiDeleteView.setOnClickListener(null);
    btnWifiDeleteView = null;
    btnWifiDelete2View.setOnClickListener(null);
    btnWifiDelete2View = null;
  }
}
