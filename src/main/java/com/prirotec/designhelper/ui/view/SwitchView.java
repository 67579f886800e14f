/*
 * A fixed-size on/off toggle drawn as a rounded track with a white knob that slides between its
 * two ends. Lifting a finger flips the state, notifies the listener and starts an animation: each
 * onDraw moves the knob 5 px toward its end and invalidates again until it arrives. mIsDrawing
 * blocks further taps until then. setSwitch changes the state the same way but does not notify,
 * and an optional label is drawn on the knob.
 */
package com.prirotec.designhelper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class SwitchView extends View {

    /**
     * view 的宽
     */
    private float mViewWidth;
    /**
     * view 的高
     */
    private float mViewHeight;
    /**
     * view 的圆角
     */
    private float mViewRadius;
    /**
     * 圆的直径
     */
    private float mCircleDiameter;
    /**
     * 左右边距
     */
    private float mPaddingLeftRight;
    /**
     * 上下边距
     */
    private float mPaddingTopBottom;
    /**
     * 开启圆圈的中心距离
     */
    private float mOpenCircleSize;
    /**
     * 当前圆圈中心位置
     */
    private float mCurrentSize=0;

    private Paint mTextPaint;
    private Paint mCirclePaint;

    /**
     * 是否开启
     */
    private boolean mSwitch;
    /**
     * 是否正在绘制
     */
    private boolean mIsDrawing;

    /**
     * Called with the new state as soon as a tap flips it, before the knob animation has run.
     */
    public interface OnSwitchListener {
        void switchListener(boolean isSwitch);
    }

    private OnSwitchListener mOnSwitchListener;

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        mOnSwitchListener = onSwitchListener;
    }

    private RectF mRectF;

    public SwitchView(Context context) {
        super(context);
        init(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Paint mSwitchTruePaint;
    private Paint mSwitchFalsePaint;

    public void setIsDrawText(boolean isDrawText) {
        mIsDrawText = isDrawText;
    }

    private boolean mIsDrawText;
    private void init(Context context) {
        // Worked values in dp: the knob diameter (mCircleDiameter) is 19, and the top/bottom padding
        // is (23-19)/2 = 2. The on centre is 41-2-9.5 = 29.5 and the off centre is 2+9.5 = 11.5.
        // The corner radius of 38 exceeds half the height, which gives round ends.
        mViewWidth=AutoSizeUtils.dp2px(context,41);
        mViewHeight=AutoSizeUtils.dp2px(context,23);

        mViewRadius = AutoSizeUtils.dp2px(context, 38);
        mCircleDiameter = AutoSizeUtils.dp2px(context, 19);
        mPaddingLeftRight = AutoSizeUtils.dp2px(context, 2);
        mPaddingTopBottom = (mViewHeight - mCircleDiameter) / 2;

        mOpenCircleSize = mViewWidth - mPaddingLeftRight - mCircleDiameter / 2;

        // The track rectangle covers the whole view from its origin and matches the fixed measured
        // size.
        mRectF = new RectF(0, 0, mViewWidth, mViewHeight);

        mSwitch = false;

        mSwitchTruePaint = getInitPaint(new Paint(), Color.parseColor("#fe4b26"));
        mSwitchFalsePaint = getInitPaint(new Paint(), Color.parseColor("#b3b3b3"));
        mTextPaint = getInitPaint(new Paint(), Color.parseColor("#9a9a9a"));

        mTextPaint.setTextSize(AutoSizeUtils.dp2px(getContext(),12));

        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.WHITE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The knob is drawn at the clamped position first and moved afterwards, so it never
        // appears past its end. At density 1 it moves from 11.5 through 16.5, 21.5 and 26.5 to
        // 31.5, which the next draw clamps back to 29.5, where the animation stops.
        if (mSwitch) {
            //开启大小状态
            if (mCurrentSize > mOpenCircleSize) {
                mCurrentSize = mOpenCircleSize;
            }
            canvas.drawRoundRect(mRectF, mViewRadius, mViewRadius, mSwitchTruePaint);
            canvas.drawCircle(mCurrentSize, mPaddingTopBottom + mCircleDiameter / 2, mCircleDiameter / 2, mCirclePaint);
            if (mIsDrawText) {
                // The label is centred horizontally on the knob; its baseline is at top padding
                // plus diameter minus 6dp, which is 2 + 19 − 6 = 15dp in a 23dp-high view.
                canvas.drawText("高", mCurrentSize - mTextPaint.measureText("高") / 2,
                        mPaddingTopBottom + mCircleDiameter - (AutoSizeUtils.dp2px(getContext(),12) / 2),
                        mTextPaint);
            }

            if (mCurrentSize < mOpenCircleSize) {
                mCurrentSize += 5;
                invalidate();
            } else {
                // The knob has reached its end, so taps are accepted again.
                mIsDrawing=false;
            }
        } else {
            //关闭大小状态
            float startSize = mPaddingLeftRight + mCircleDiameter / 2;
            // The off end is the knob centre at the left padding. The first draw after
            // construction lifts mCurrentSize from 0 to this value.
            if (mCurrentSize < startSize) {
                mCurrentSize = startSize;
            }
            canvas.drawRoundRect(mRectF, mViewRadius, mViewRadius, mSwitchFalsePaint);
            canvas.drawCircle(mCurrentSize, mPaddingTopBottom + mCircleDiameter / 2, mCircleDiameter / 2, mCirclePaint);
            if (mIsDrawText) {
                canvas.drawText("低", mCurrentSize - mTextPaint.measureText("低") / 2,
                        mPaddingTopBottom + mCircleDiameter - (AutoSizeUtils.dp2px(getContext(),12) / 2),
                        mTextPaint);
            }
            if (mCurrentSize > startSize) {
                mCurrentSize -= 5;
                invalidate();
            } else {
                mIsDrawing=false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift toggles the switch, and only when no animation is running; a tap
        // during the slide is ignored.
        if (event.getAction()==MotionEvent.ACTION_UP&&!mIsDrawing){
            mSwitch=!mSwitch;
            mIsDrawing=true;
            if (mOnSwitchListener!=null){
                mOnSwitchListener.switchListener(mSwitch);
            }
            invalidate();
        }
        // Every event is consumed, including the down event, because without that the up event
        // would never reach this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always 41 by 23 dp, whatever the layout
        // asks for.
        setMeasuredDimension((int)mViewWidth,(int)mViewHeight);
    }

    private Paint getInitPaint(Paint paint, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStrokeWidth(mViewHeight);
        paint.setColor(color);
        return paint;
    }

    public boolean isSwitch() {
        return mSwitch;
    }

    /**
     * 设置点开关
     * @param aSwitch 是否开启
     */
    public void setSwitch(boolean aSwitch) {
        // The listener is not called here. If the state does not change, the next draw clamps the
        // knob and ends the animation at once.
        mSwitch = aSwitch;
        mIsDrawing=true;
        invalidate();
    }
}
