/*
 * Dialog anchored to the bottom of the window, with album, shoot and cancel buttons; subclasses
 * decide what album and shoot do.
 */
package com.prirotec.designhelper.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.prirotec.designhelper.R;

/**
 * <p>描述：选择图片 - 相册 拍照 取消</p>
 */
public abstract class DialogSelectorPics extends BaseDialog implements View.OnClickListener {

    public DialogSelectorPics(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selector_pics);
        // The window's gravity is set after setContentView.
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.dialog_selector_pics_album).setOnClickListener(this);
        findViewById(R.id.dialog_selector_pics_shoot).setOnClickListener(this);
        findViewById(R.id.dialog_selector_pics_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses first, so cancel only closes the dialog, and album or shoot run
        // their callback with the dialog already gone.
        dismiss();
        if (v.getId() == R.id.dialog_selector_pics_album) {
            onClickAlbum();
        } else if (v.getId() == R.id.dialog_selector_pics_shoot) {
            onClickShoot();
        }
    }

    public abstract void onClickAlbum();

    public abstract void onClickShoot();
}
