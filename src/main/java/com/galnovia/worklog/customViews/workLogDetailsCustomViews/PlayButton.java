/*
 * Draws a play-button triangle outline and animates it being traced in whenever the view's size
 * changes. onSizeChanged rebuilds the triangle from the new width and height, measures its length,
 * and drives setPhase from 1 to 0 with an ObjectAnimator. setPhase swaps in a dash effect whose
 * offset reveals more of the outline, and onDraw strokes the path with that paint.
 */
package com.galnovia.worklog.customViews.workLogDetailsCustomViews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.galnovia.worklog.R;

public class PlayButton extends View {

    private Path mPath1;

    /**
     * Length of mPath1, measured in onSizeChanged; setPhase scales the dash and its offset by it.
     */
    private float mPathLength;
    private float mStrokeWidth;
    Paint mDashPaint;

    public PlayButton(Context context) {
        super(context);
        initPainters();
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPainters();
    }

    public PlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPainters();
    }

    private void initPainters() {
        mPath1 = new Path();
        mStrokeWidth = getContext().getResources().getDimension(R.dimen.dimen_stroke_width_play_button);
        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint.setColor(getResources().getColor(R.color.color_yellow));
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeCap(Paint.Cap.ROUND);
        mDashPaint.setDither(true);
        mDashPaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * Phase 1 offsets the dash by a full length so only the gap covers the path and nothing shows;
     * phase 0 shows the whole outline.
     */
    public void setPhase(float phase) {
        mDashPaint.setPathEffect(createPathEffect(mPathLength, phase));
        invalidate();
    }

    // One dash as long as the whole path; shifting the phase draws the outline in
    private static PathEffect createPathEffect(float pathLength, float phase) {
        return new DashPathEffect(new float[] { pathLength, pathLength },
                phase * pathLength);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("DEV", "onSizeChanged: " + w + " " + h);
        mPath1.reset();
        // Each corner is inset by the stroke width so the round caps stay inside the view; for w =
        // h = 100 and a stroke of 4, the path runs (96,50), (4,4), (4,96), (96,50).
        mPath1.moveTo(w - mDashPaint.getStrokeWidth(), h * 0.5f);
        mPath1.lineTo(0 + mDashPaint.getStrokeWidth(), mDashPaint.getStrokeWidth());
        mPath1.lineTo(0 + mDashPaint.getStrokeWidth(), h - mDashPaint.getStrokeWidth());
        mPath1.lineTo(w - mDashPaint.getStrokeWidth(), h * 0.5f);

        PathMeasure measure = new PathMeasure(mPath1, false);
        mPathLength = measure.getLength();

        // The property name "phase" is resolved to setPhase by name, so that method must stay
        // public and keep its name for this animation to run.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phase", 1.0f, 0.0f);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath1, mDashPaint);
    }


}
