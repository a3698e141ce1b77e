/*
 * Draws a vertical dashed line down the horizontal center of the view. The dash pattern is scaled
 * from a stroke-width dimension resource. The path is rebuilt in onSizeChanged, so it matches the
 * current size before onDraw strokes it.
 */
package com.galnovia.worklog.customViews.workLogDetailsCustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.galnovia.worklog.R;

public class DottedLine extends View {
    private Path mPath;

    private float mStrokeWidth;
    Paint mDashPaint;

    private void initPainters() {
        mPath = new Path();

        mStrokeWidth = getContext().getResources().getDimension(R.dimen.dimen_stroke_width_dotted_line);
        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint.setColor(getResources().getColor(R.color.color_material_gray_400));
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setDither(true);
        // Dashes are two stroke widths long with gaps of three, e.g. a 2 px stroke gives 4 px
        // dashes and 6 px gaps.
        mDashPaint.setPathEffect(new DashPathEffect(new float[]{mStrokeWidth * 2, mStrokeWidth * 3}, 0));
        mDashPaint.setStrokeWidth(mStrokeWidth);
    }

    public DottedLine(Context context) {
        super(context);
        initPainters();
    }

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPainters();
    }

    public DottedLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPainters();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mPath.reset();
        // Spans the full height at x = w/2, so the line stays centered whatever the width.
        mPath.moveTo(w / 2f, 0);
        mPath.lineTo(w / 2f, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mDashPaint);
    }
}
