/*
 * Connects ShowActivity to its layout: it fills the activity's view fields by id and sends clicks
 * from nine views to the activity's single onViewClicked handler. The constructor looks up every
 * view inside one root view, and unbind later reverses that wiring. Each click goes through
 * DebouncingOnClickListener, which filters rapid repeat clicks. unbind works once per instance and
 * throws if called again.
 */
package com.prirotec.designhelper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.prirotec.designhelper.R;

public class ShowActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs; a null value marks the bindings as already
     * cleared.
     */
    private ShowActivity target;

    /**
     * Each clickable view is kept here only so that unbind can remove its listener without looking
     * the view up again.
     */
    private View viewLayoutPx;
    private View viewLayoutFull;
    private View viewLayoutHd;
    private View viewLayoutRefresh;
    private View viewLayoutScreenshot;
    private View viewLayoutReview;
    private View viewLayoutLoad;
    private View viewLayoutShare;
    private View viewBack;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or the required lookups below will fail.
     */
    public ShowActivity_ViewBinding(ShowActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShowActivity_ViewBinding(final ShowActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text only labels the error: findRequiredViewAsType throws
        // IllegalStateException if the id is missing from the root or the view is not of the
        // requested class.
        target.mIv = Utils.findRequiredViewAsType(source, R.id.show_photo, "field 'mIv'", SubsamplingScaleImageView.class);
        target.mIvPx = Utils.findRequiredViewAsType(source, R.id.sync_menu_iv_px, "field 'mIvPx'", ImageView.class);
        target.mTvPx = Utils.findRequiredViewAsType(source, R.id.sync_menu_tv_px, "field 'mTvPx'", TextView.class);
        target.mIvFull = Utils.findRequiredViewAsType(source, R.id.sync_menu_iv_full, "field 'mIvFull'", ImageView.class);
        target.mTvFull = Utils.findRequiredViewAsType(source, R.id.sync_menu_tv_full, "field 'mTvFull'", TextView.class);
        target.mIvHd = Utils.findRequiredViewAsType(source, R.id.sync_menu_iv_hd, "field 'mIvHd'", ImageView.class);
        target.mTvHd = Utils.findRequiredViewAsType(source, R.id.sync_menu_tv_hd, "field 'mTvHd'", TextView.class);
        target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.sync_menu_iv_refresh, "field 'mIvRefresh'", ImageView.class);
        target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.sync_menu_iv_refresh_loading, "field 'mLayoutLoading'", ProgressBar.class);
        target.mLayoutMenu = Utils.findRequiredViewAsType(source, R.id.show_menu_layout, "field 'mLayoutMenu'", LinearLayout.class);
        // All nine clickable views share onViewClicked, so the activity tells them apart by the id
        // of the view it receives.
        view = Utils.findRequiredView(source, R.id.sync_menu_layout_px, "method 'onViewClicked'");
        viewLayoutPx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The view that was clicked is passed through unchanged, so its id decides which
                // action the activity takes.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sync_menu_layout_full, "method 'onViewClicked'");
        viewLayoutFull = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sync_menu_layout_hd, "method 'onViewClicked'");
        viewLayoutHd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sync_menu_layout_refresh, "method 'onViewClicked'");
        viewLayoutRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sync_menu_layout_screenshot, "method 'onViewClicked'");
        viewLayoutScreenshot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sync_menu_layout_review, "method 'onViewClicked'");
        viewLayoutReview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sync_menu_layout_load, "method 'onViewClicked'");
        viewLayoutLoad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.sync_menu_layout_share, "method 'onViewClicked'");
        viewLayoutShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The back button is wired the same way as the menu items and reaches the same handler.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target into a local and then nulling the field makes a second unbind call hit
        // the exception instead of repeating the cleanup.
        ShowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the layout's views.
        target.mIv = null;
        target.mIvPx = null;
        target.mTvPx = null;
        target.mIvFull = null;
        target.mTvFull = null;
        target.mIvHd = null;
        target.mTvHd = null;
        target.mIvRefresh = null;
        target.mLayoutLoading = null;
        target.mLayoutMenu = null;

        // Removing each listener matters because the anonymous listener keeps a reference to the
        // activity; if it were left on the view, the view would still hold the activity.
        viewLayoutPx.setOnClickListener(null);
        viewLayoutPx = null;
        viewLayoutFull.setOnClickListener(null);
        viewLayoutFull = null;
        viewLayoutHd.setOnClickListener(null);
        viewLayoutHd = null;
        viewLayoutRefresh.setOnClickListener(null);
        viewLayoutRefresh = null;
        viewLayoutScreenshot.setOnClickListener(null);
        viewLayoutScreenshot = null;
        viewLayoutReview.setOnClickListener(null);
        viewLayoutReview = null;
        viewLayoutLoad.setOnClickListener(null);
        viewLayoutLoad = null;
        viewLayoutShare.setOnClickListener(null);
        viewLayoutShare = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
