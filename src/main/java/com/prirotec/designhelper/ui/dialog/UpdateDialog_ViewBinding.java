/*
 * Binds the update dialog's views to its fields by looking up each required id in a root view, and
 * sends clicks on the update and cancel buttons to the dialog's onViewClicked. The constructor
 * fills the fields and keeps both button views so that unbind can detach their listeners later.
 * unbind clears every field and listener, and a second call throws.
 */
package com.prirotec.designhelper.ui.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;

public class UpdateDialog_ViewBinding implements Unbinder {
    private UpdateDialog target;

    private View btnUpdateView;

    /**
     * Uses the window's decor view as the lookup root, so each required id must already be in the
     * dialog's content; a missing id makes the lookup throw.
     */
    public UpdateDialog_ViewBinding(final UpdateDialog dialog) {
        this(dialog, dialog.getWindow().getDecorView());
    }

    public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
        this.target = target;
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.update_tv_version, "field 'mTvVersion'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.update_tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.update_tv_content, "field 'mTvContent'", TextView.class);
        // The view is found once and then cast, because the same view feeds both the field and the
        // click listener; the description names both for the error message.
        View view = Utils.findRequiredView(source, R.id.update_btn_update, "field 'mBtnUpdate' and method 'onViewClicked'");
        target.mBtnUpdate = Utils.castView(view, R.id.update_btn_update, "field 'mBtnUpdate'", TextView.class);
        btnUpdateView = view;
        // The debouncing listener ignores a second click that arrives right after the first, so a
        // quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.update_layout, "field 'mLayout'", RelativeLayout.class);
        View cancelView = Utils.findRequiredView(source, R.id.update_btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
        target.mBtnCancel = Utils.castView(cancelView, R.id.update_btn_cancel, "field 'mBtnCancel'", TextView.class);
        btnCancelView = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    private View btnCancelView;

    @Override
    public void unbind() {
        // Taking a local copy and nulling the field first makes any second unbind fail fast
        // instead of running again.
        UpdateDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvVersion = null;
        target.mTvTitle = null;
        target.mTvContent = null;
        target.mBtnUpdate = null;
        target.mLayout = null;
        target.mBtnCancel = null;

        // The listeners hold the dialog, so they are removed as well as the field references.
        btnUpdateView.setOnClickListener(null);
        btnUpdateView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
