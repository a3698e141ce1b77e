/*
 * Animates a splash icon: a fixed outer arc ring, plus an inner pie wedge and two short arcs that
 * advance a little on every draw until they reach their end angles. Each getProgress method both
 * advances and returns its value, so every call moves the animation forward. onDraw asks for
 * another animation frame while the wedge is at or below its limit. When attached to a window, the
 * view also scales up from zero with an overshoot.
 */
package com.galnovia.worklog.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.galnovia.worklog.R;

public class IconSplash extends View {
    private Paint mPaint;
    private float mProgress1;
    private float ONE_DP;
    private float mProgress2;
    private float mProgress3 = 30;
    private float mStep = 0.001f;
    private RectF mRectF;

    public IconSplash(Context context) {
        super(context);
        init();
    }

    public IconSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconSplash(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public IconSplash(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Draws in software so the shadow set on mPaint applies to the arcs; with hardware
        // acceleration, older platform versions apply a shadow layer only to text.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        ONE_DP = getContext().getResources().getDimension(R.dimen._1_dp);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.ic_launcher_background));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(ONE_DP * 6);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setShadowLayer(ONE_DP * 2, 0, 0, ContextCompat.getColor(getContext(), R.color.arc_shadow));

        mRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float strokeWidth = ONE_DP * 3;

        mRectF.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        mPaint.setStrokeWidth(ONE_DP * 6);
        mPaint.setStyle(Paint.Style.STROKE);
        // The outer ring is inset 3 dp, half its 6 dp stroke, so the stroke stays inside the view.
        // Starting at 75° and sweeping 300° leaves a 60° gap between 15° and 75°, with angles
        // running clockwise from three o'clock.
        canvas.drawArc(mRectF, 75, 300, false, mPaint);


        // The inner shapes sit 15 dp in from each edge.
        strokeWidth += ONE_DP * 12;
        mRectF.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        mPaint.setStrokeWidth(ONE_DP * 4);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The condition and the drawArc call each advance the sweep by 3, so it grows 6° per
        // frame. After clamping it stays at 220, the test stays true, and a new frame is requested
        // on every draw.
        if (getProgress1() <= 220) {
            canvas.drawArc(mRectF, 320, getProgress1(), true, mPaint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(mRectF, 320, getProgress1(), true, mPaint);
        }

        mPaint.setStyle(Paint.Style.STROKE);
        // A 10° arc whose start moves 4.5° per frame from 0 to 205.
        canvas.drawArc(mRectF, getProgress2(), 10, false, mPaint);

        // A 45° arc whose start moves 4.5° per frame from 30 to 240, reaching it after 47 calls.
        canvas.drawArc(mRectF, getProgress3(), 45, false, mPaint);
    }


    private float getProgress1() {

        mProgress1 += 3;
        // Clamps at 220, the wedge's full sweep.
        if (mProgress1 >= 220) {
            mProgress1 = 220;
        }
        return mProgress1;
    }

    private float getProgress2() {
        mProgress2 += 4.5;
        if (mProgress2 >= 205) {
            mProgress2 = 205;
        }
        return mProgress2;
    }

    private float getProgress3() {
        mProgress3 += 4.5;
        if (mProgress3 >= 240) {
            mProgress3 = 240;
        }
        return mProgress3;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts at zero scale so the animation grows the view to full size; the overshoot
        // interpolator goes past 1 before settling within 350 ms.
        setScaleX(0f);
        setScaleY(0f);
        ViewCompat.animate(this).scaleX(1f).scaleY(1f).setDuration(350).setInterpolator(new OvershootInterpolator()).start();
    }
}
