/*
 * Stand-in for a swipe-back layout library (not served): it wraps an activity's content, and with
 * the gesture on, a swipe that starts at the left edge and travels a third of the width closes the
 * activity.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private static final int EDGE_DP = 20;

    private Activity mActivity;
    private boolean mEnableGesture = true;
    private float mDownX = -1;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    /**
     * Moves the decor view's content into this layout.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup content = (ViewGroup) decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mEnableGesture && event.getX() < EDGE_DP * getResources().getDisplayMetrics().density ? event.getX() : -1;
        }
        return mDownX >= 0 && event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDownX < 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (event.getX() - mDownX > getWidth() / 3f && mActivity != null) {
                mActivity.finish();
            }
            mDownX = -1;
        }
        return true;
    }
}
