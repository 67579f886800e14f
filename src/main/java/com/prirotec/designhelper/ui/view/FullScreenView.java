/*
 * A video view that measures normally and then replaces its size with whatever the parent's
 * measure specs offer, so the video fills that space instead of keeping its own aspect ratio.
 */
package com.prirotec.designhelper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenView extends VideoView {
    private int mVideoWidth;
    private int mVideoHeight;

    public FullScreenView(Context context) {
        super(context);
    }

    public FullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mVideoWidth and mVideoHeight stay 0, so getDefaultSize returns the spec size for EXACTLY
        // or AT_MOST and returns 0 for UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
