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
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.galnovia.worklog.R;

/**
 * A custom view that draws an animated dashed curly bracket
 */
public class CurlyBracket extends View {
    /**
     * Upper and lower halves, mirror images of each other, so one measured length serves both.
     */
    private Path mPath1;
    private Path mPath2;

    /**
     * The length of the underlying path (both paths have the same length)
     */
    private float mPathLength;

    /**
     * The width of the stroke for this custom view
     */
    private float mStrokeWidth;

    /**
     * A Paint element for drawing this curly bracket
     */
    Paint mDashPaint;

    private void initPainters() {
        mPath1 = new Path();
        mPath2 = new Path();

        mStrokeWidth = getContext().getResources().getDimension(R.dimen.dimen_stroke_width_dotted_line);
        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint.setColor(getResources().getColor(R.color.color_material_gray_400));
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setDither(true);
        mDashPaint.setStrokeWidth(mStrokeWidth);
    }

    public CurlyBracket(Context context) {
        super(context);
        initPainters();
    }

    public CurlyBracket(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPainters();
    }

    public CurlyBracket(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPainters();
    }

    /**
     * Sets the phase of this custom view
     * It is used for the drawing effects
     * @param phase The current phase for this curly bracket
     */
    public void setPhase(float phase) {
        // Called by name through the "phase" ObjectAnimator property. Keep the name and public
        // access, or the animation stops.
        mDashPaint.setPathEffect(createPathEffect(mPathLength, phase));
        invalidate(); // Will trigger onDraw(Canvas)
    }


    /**
     * Creates a dash effect that reveals the path according to the phase
     * @param pathLength The length of the path
     * @param phase The current phase of the path
     * @return a PathEffect resulted from the underlying DashPathEffect instance
     */
    private static PathEffect createPathEffect(float pathLength, float phase) {
        // One dash and one gap, each a full path length long. The offset sets how much shows:
        // phase 1 hides the whole path and 0 shows all of it. With length 200 and phase 0.25, the
        // first 150 px are drawn.
        return new DashPathEffect(new float[] { pathLength, pathLength },
                phase * pathLength);
    }

    /**
     * Builds the two halves of the bracket and starts the draw animation
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mPath1.reset();
        mPath2.reset();

        // Both halves start at the left middle, bend toward the horizontal center and end at the
        // top-right and bottom-right corners.
        mPath1.moveTo(0, h * 0.5f);
        mPath1.quadTo(w * 0.5f, h * 0.5f, w * 0.5f, h * 0.25f);
        mPath1.quadTo(w * 0.5f, 0, w, 0);

        mPath2.moveTo(0, h * 0.5f);
        mPath2.quadTo(w * 0.5f, h * 0.5f, w * 0.5f, h * 0.75f);
        mPath2.quadTo(w * 0.5f, h, w, h);

        PathMeasure measure = new PathMeasure(mPath1, false);
        mPathLength = measure.getLength();

        // Reveals the bracket over 800 ms, speeding up as it goes. It restarts on every size
        // change.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "phase", 1.0f, 0.0f);
        anim.setDuration(800);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath1, mDashPaint);
        canvas.drawPath(mPath2, mDashPaint);
    }
}
