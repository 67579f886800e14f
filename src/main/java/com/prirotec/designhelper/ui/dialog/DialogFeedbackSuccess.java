/*
 * Confirmation dialog whose single button closes it and, when its context is an Activity, finishes
 * that Activity too.
 */
package com.prirotec.designhelper.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prirotec.designhelper.R;

public class DialogFeedbackSuccess extends BaseDialog {

    public DialogFeedbackSuccess(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_success);
        findViewById(R.id.dialog_feedback_success_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Any other kind of context, such as an application context, gets only the
                // dismiss.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }
}
