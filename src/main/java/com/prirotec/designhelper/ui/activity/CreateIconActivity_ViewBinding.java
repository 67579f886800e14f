/*
 * Binds CreateIconActivity's views and clicks by hand. The constructor finds each required view
 * under the source, stores it in the target's fields, and sends clicks from the add area, image,
 * create button and back button to onViewClicked through debouncing listeners. Views that get
 * listeners are also kept here so unbind can detach them. unbind nulls the target fields, removes
 * every listener and may run only once.
 */
package com.prirotec.designhelper.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirotec.designhelper.R;

public class CreateIconActivity_ViewBinding implements Unbinder {
    private CreateIconActivity target;

    private View createIconLayoutAddView, createIconLayoutIvView, createIconLayoutBtnView, btnBackView;

    public CreateIconActivity_ViewBinding(CreateIconActivity target) {
        // Searches from the window's decor view, so the activity must already have set its content
        // view.
        this(target, target.getWindow().getDecorView());
    }

    public CreateIconActivity_ViewBinding(final CreateIconActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is missing, so a layout that
        // lacks any of these ids breaks binding at once.
        view = Utils.findRequiredView(source, R.id.create_icon_layout_add, "field 'createIconLayoutAdd' and method 'onViewClicked'");
        target.createIconLayoutAdd = Utils.castView(view, R.id.create_icon_layout_add, "field 'createIconLayoutAdd'", RelativeLayout.class);
        createIconLayoutAddView = view;
        // A click that follows too soon after one already handled is dropped, so a double tap
        // reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.create_icon_layout_iv, "field 'createIconLayoutIv' and method 'onViewClicked'");
        target.createIconLayoutIv = Utils.castView(view, R.id.create_icon_layout_iv, "field 'createIconLayoutIv'", ImageView.class);
        createIconLayoutIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The name field has no click listener, so it is found by type alone and is not kept for
        // unbind.
        target.createIconLayoutEdtName = Utils.findRequiredViewAsType(source, R.id.create_icon_layout_edt_name, "field 'createIconLayoutEdtName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.create_icon_layout_btn, "field 'createIconLayoutBtn' and method 'onViewClicked'");
        target.createIconLayoutBtn = Utils.castView(view, R.id.create_icon_layout_btn, "field 'createIconLayoutBtn'", TextView.class);
        createIconLayoutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back button binds only a click, so no target field is set for it.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CreateIconActivity target = this.target;
        // The target field doubles as the bound flag, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.createIconLayoutAdd = null;
        target.createIconLayoutIv = null;
        target.createIconLayoutEdtName = null;
        target.createIconLayoutBtn = null;

        // Removing the listeners means the views no longer reach the target through the anonymous
        // listener classes.
        createIconLayoutAddView.setOnClickListener(null);
        createIconLayoutAddView = null;
        createIconLayoutIvView.setOnClickListener(null);
        createIconLayoutIvView = null;
        createIconLayoutBtnView.setOnClickListener(null);
        createIconLayoutBtnView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
