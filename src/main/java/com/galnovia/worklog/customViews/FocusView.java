/*
 * Draws a map overlay made of several layers. A fill colour covers everything outside a centred
 * circle, leaving a round hole, with a ring on the hole's edge. On top sit a dashed radius line, a
 * centre dot and a small rounded label with the radius text. The constructors share initPaints,
 * which builds the paints once, while onDraw rebuilds the circular path on every frame from the
 * canvas size. setRadius replaces the label text and requests a redraw. One paint is reused with
 * changing style and colour within a draw, so the order of steps in onDraw matters.
 */
package com.galnovia.worklog.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galnovia.worklog.R;

import java.util.Locale;

public class FocusView extends View {
    /**
     * Label format; the radius string replaces %s, so "5 m" gives "R: 5 m".
     */
    private static final String AREA_RADIUS = "R: %s";
    public static final String TAG = FocusView.class.getSimpleName();
    private Context mContext;
    /**
     * Twice the stroke dimension; also used as the inset between the view edge and the hole's
     * circle.
     */
    private int mWhiteCircleStroke;
    private Paint mTransparentPaint;
    private Paint mCircleStrokePaint;
    private int mCircleStrokeColor;
    private int mFillColor;
    private Paint mRadiusDashPaint;
    private Paint mTextPaint;
    private Rect mTextBounds;
    private float mTextSize;
    /**
     * Shown until setRadius is called. A null or empty value hides the text, but its rounded
     * background is still drawn.
     */
    private String mRadius = "•••";
    /**
     * Pixel size of the _1_dp dimension, the unit for the dash pattern, dot sizes and label
     * offsets.
     */
    private float ONE_DP;

    private Path mPath = new Path();

    public FocusView(Context context) {
        super(context);
        initPaints(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public void setRadius(String radius) {
        mRadius = radius;
        invalidate();
    }

    private void initPaints(Context mContext) {
        this.mContext = mContext;
        mTextBounds = new Rect();

        ONE_DP = this.mContext.getResources().getDimension(R.dimen._1_dp);

        mCircleStrokeColor = ContextCompat.getColor(this.mContext, R.color.arc_seconds);
        mFillColor = ContextCompat.getColor(this.mContext, R.color.color_fill_map_hole);

        mTransparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentPaint.setAntiAlias(true);
        mTransparentPaint.setColor(Color.TRANSPARENT);
        mTransparentPaint.setStrokeWidth(10);

        // The cast applies before the doubling, so a dimension of 5.5 px becomes 5 and then 10.
        mWhiteCircleStroke = (int) this.mContext.getResources().getDimension(R.dimen.dimen_stroke_white_circle) * 2;

        mCircleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleStrokePaint.setAntiAlias(true);
        mCircleStrokePaint.setColor(mCircleStrokeColor);
        mCircleStrokePaint.setStyle(Paint.Style.STROKE);
        mCircleStrokePaint.setStrokeWidth(mWhiteCircleStroke);

        mTextSize = this.mContext.getResources().getDimension(R.dimen.txt_size_hole_radius);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mRadiusDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRadiusDashPaint.setAntiAlias(true);
        mRadiusDashPaint.setColor(mCircleStrokeColor);
        mRadiusDashPaint.setStyle(Paint.Style.STROKE);
        mRadiusDashPaint.setStrokeWidth(ONE_DP * 2);
        mRadiusDashPaint.setDither(true);
        // Dashes are 4 dp long with 2 dp gaps.
        mRadiusDashPaint.setPathEffect(new DashPathEffect(new float[]{ONE_DP * 4, ONE_DP * 2}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Log.e(TAG, "onDraw: ");

        //fills everything outside the circle, leaving a round hole in the middle
        mPath.reset();
        // The circle is centred in the view, with a radius of half the width minus the stroke
        // inset; with INVERSE_EVEN_ODD the path covers everything outside that circle.
        mPath.addCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f - mWhiteCircleStroke, Path.Direction.CW);
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f - mWhiteCircleStroke, mTransparentPaint);
        canvas.drawPath(mPath, mTransparentPaint);

        canvas.save();
        // Clipping to the inverse path limits drawColor to the area outside the hole, so the hole
        // is left unfilled.
        canvas.clipPath(mPath);
        canvas.drawColor(mFillColor);

        // Reset on every frame because the same paint is switched to FILL further down.
        mCircleStrokePaint.setStyle(Paint.Style.STROKE);
        // Drawn inside the clip, so only the outer half of the ring's stroke shows and the hole
        // keeps its full radius.
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, canvas.getWidth() / 2f - mWhiteCircleStroke, mCircleStrokePaint);

        canvas.restore();

        // Dashed line from the hole's left edge to the centre at mid-height, marking the radius
        // that the label describes.
        canvas.drawLine(mWhiteCircleStroke, (float) getHeight() / 2, (float) getWidth() / 2, (float) getHeight() / 2, mRadiusDashPaint);

        mCircleStrokePaint.setStyle(Paint.Style.FILL);
        mCircleStrokePaint.setColor(Color.WHITE);
        // A white 8 dp disc under a 6 dp disc in the ring colour leaves a 2 dp white rim around
        // the centre dot.
        canvas.drawCircle((float) getWidth() / 2, (float) getHeight() / 2, ONE_DP * 8, mCircleStrokePaint);

        // Restores the ring colour so the label background below and the next frame's ring use it.
        mCircleStrokePaint.setColor(mCircleStrokeColor);
        canvas.drawCircle((float) getWidth() / 2, (float) getHeight() / 2, ONE_DP * 6, mCircleStrokePaint);

        // With a null radius, %s prints "null", so the background is still sized for "R: null".
        String text = String.format(Locale.getDefault(), AREA_RADIUS, mRadius);
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        // Label background centred at a quarter of the width. It runs from the text height plus 10
        // dp above mid-height down to 2 dp above it, is padded 6 dp on each side and has 5 dp
        // corners. It uses the ring paint, which is still in FILL style.
        canvas.drawRoundRect((float) getWidth() / 4 - (float) mTextBounds.width() / 2 - ONE_DP * 6,
                (float) getHeight() / 2 - mTextBounds.height() - ONE_DP * 10,
                (float) getWidth() / 4 + (float) mTextBounds.width() / 2 + ONE_DP * 6,
                (float) getHeight() / 2 - ONE_DP * 2,
                ONE_DP * 5,
                ONE_DP * 5,
                mCircleStrokePaint);
        if (mRadius != null && !mRadius.isEmpty()) {
            // The baseline sits 6 dp above mid-height, which places the centred text inside the
            // rectangle and above the dashed line.
            canvas.drawText(text, (float) getWidth() / 4, (float) getHeight() / 2 - ONE_DP * 6, mTextPaint);
        }
    }
}
