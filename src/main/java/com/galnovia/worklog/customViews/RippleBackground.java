package com.galnovia.worklog.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.galnovia.worklog.R;

/**
 * Layout that draws two circles growing from its centre and fading out, half a cycle apart,
 * behind its children while the ripple animation runs.
 */
public class RippleBackground extends RelativeLayout {

    private static final long RIPPLE_DURATION = 2000;

    private Paint mPaint;
    private ValueAnimator mAnimator;
    private float mFraction;
    private boolean mRippleRunning;

    public RippleBackground(Context context) {
        super(context);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.arc_seconds));

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(RIPPLE_DURATION);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * Does nothing when the ripple already runs.
     */
    public void startRippleAnimation() {
        mRippleRunning = true;
        if (isAttachedToWindow() && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stopRippleAnimation() {
        mRippleRunning = false;
        mAnimator.cancel();
        mFraction = 0f;
        invalidate();
    }

    /**
     * The animator runs only while the view is attached, so a recycled row holds no running
     * animator; it resumes when the row is shown again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRippleRunning && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mRippleRunning) {
            return;
        }
        drawRipple(canvas, mFraction);
        drawRipple(canvas, (mFraction + 0.5f) % 1f);
    }

    private void drawRipple(Canvas canvas, float fraction) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        mPaint.setAlpha((int) (255 * (1f - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, mPaint);
    }
}
