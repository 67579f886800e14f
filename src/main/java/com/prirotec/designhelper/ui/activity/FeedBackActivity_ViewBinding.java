/*
 * Binds FeedBackActivity's two text fields and loading layout into its fields. Back and submit
 * clicks go to onViewClicked through debouncing listeners. Those two button views are kept so
 * unbind can remove their listeners after clearing the target fields, and a second unbind throws.
 */
package com.prirotec.designhelper.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    private FeedBackActivity target;

    private View btnBackView, feedbackBtnSubmitView;

    public FeedBackActivity_ViewBinding(FeedBackActivity target) {
        // Looks up views from the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails if the id is absent or the view is not of the given type.
        target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.feedback_edt_content, "field 'mEdtContent'", EditText.class);
        target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.feedback_edt_phone, "field 'mEdtPhone'", EditText.class);
        target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.feedback_layout_loading, "field 'mLayoutLoading'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Debouncing drops taps that come too soon after one already handled. Later taps are
        // blocked in the activity by the visible loading layout.
        view = Utils.findRequiredView(source, R.id.feedback_btn_submit, "method 'onViewClicked'");
        feedbackBtnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeedBackActivity target = this.target;
        // Once target has been nulled, any further unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtContent = null;
        target.mEdtPhone = null;
        target.mLayoutLoading = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
        feedbackBtnSubmitView.setOnClickListener(null);
        feedbackBtnSubmitView = null;
    }
}
