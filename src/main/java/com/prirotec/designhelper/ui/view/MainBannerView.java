/*
 * An image view that clips its own drawing to a shape with a straight top and sides and a curved
 * bottom edge that bulges downward.
 */
package com.prirotec.designhelper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class MainBannerView extends ImageView{

    private Path mPath;

    public MainBannerView(Context context) {
        super(context);
        init();
    }

    public MainBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so that it follows the current width and height.
        mPath = new Path();

        mPath.moveTo(0,0);
        mPath.lineTo(0,getHeight() - AutoSizeUtils.dp2px(getContext(),50));
        // The sides end 50dp above the bottom, and the control point sits 50dp below it at
        // mid-width, so the curve's lowest point lands exactly on the bottom edge. For a height of
        // 200dp the ends are at 150, the control point is at 250, and the middle is at 0.25·150 +
        // 0.5·250 + 0.25·150 = 200.
        mPath.quadTo(getWidth()/2,getHeight() + AutoSizeUtils.dp2px(getContext(),50),getWidth(),getHeight() - AutoSizeUtils.dp2px(getContext(),50));
        mPath.lineTo(getWidth(),0);
        mPath.close();
        // The clip is set before super.onDraw, so the image is cut to the curved shape.
        canvas.clipPath(mPath);

        super.onDraw(canvas);
    }


}
