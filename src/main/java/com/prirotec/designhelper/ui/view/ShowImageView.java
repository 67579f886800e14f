/*
 * SubsamplingScaleImageView subclass that adds no behaviour of its own; its two constructors cover
 * creation from code and inflation from layout XML.
 */
package com.prirotec.designhelper.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The zoomable view that shows the document.
 */
public class ShowImageView extends SubsamplingScaleImageView {

    public ShowImageView(Context context) {
        super(context);
    }

    public ShowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
