package com.prirotec.designhelper.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.prirotec.designhelper.R;

/**
 * Dialog without title on a transparent, dimmed window.
 */
public class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
        mContext = context;
    }
}
