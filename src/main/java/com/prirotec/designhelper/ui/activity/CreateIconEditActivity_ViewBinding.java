/*
 * Binds CreateIconEditActivity's zoomable PhotoView into its field. It sends back and create
 * clicks to onViewClicked through debouncing listeners, keeping those two views only so unbind can
 * detach them. unbind clears the field and both listeners, and throws if called twice.
 */
package com.prirotec.designhelper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;
import uk.co.senab.photoview.PhotoView;

public class CreateIconEditActivity_ViewBinding implements Unbinder {
    private CreateIconEditActivity target;

    private View btnBackView, createIconLayoutBtnView;

    public CreateIconEditActivity_ViewBinding(CreateIconEditActivity target) {
        // Searches the decor view, so the activity's layout must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public CreateIconEditActivity_ViewBinding(final CreateIconEditActivity target, View source) {
        this.target = target;

        View view;
        // This is the same id used on the create-icon screen. Here it must resolve to a PhotoView,
        // or the lookup fails.
        target.createIconLayoutIv = Utils.findRequiredViewAsType(source, R.id.create_icon_layout_iv, "field 'createIconLayoutIv'", PhotoView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_icon_layout_btn, "method 'onViewClicked'");
        createIconLayoutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CreateIconEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.createIconLayoutIv = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
        createIconLayoutBtnView.setOnClickListener(null);
        createIconLayoutBtnView = null;
    }
}
