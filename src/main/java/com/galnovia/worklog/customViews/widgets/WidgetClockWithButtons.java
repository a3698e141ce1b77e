/*
 * Draws a square dial on top of the inherited text view: a translucent filled disc, two concentric
 * rings whose gradient arcs show hours over a 24-hour day and minutes within the hour, and, in the
 * middle, a state label above large hour and minute figures. Callers push values through set and
 * setTimerState, then call updateTimerStateString to refresh the label. onDraw reads those fields
 * at draw time, and none of these setters calls invalidate. Every size, stroke width and text size
 * is derived from getWidth() on each draw, and onMeasure forces the height to equal the width.
 */
package com.galnovia.worklog.customViews.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.domain.WorkLog;

public class WidgetClockWithButtons extends AppCompatTextView {

    /**
     * Unit labels drawn after the figures in smaller text; the hours label's width is also
     * measured to place the hour digits.
     */
    public static final String HOURS = "hr";
    public static final String MINUTES = "min";
    private Paint mBackgroundArcPaint;
    private Paint mHoursProgressArcPaint;
    private Paint mMinutesProgressArcPain;
    private Paint mSecondsProgressArcPaint;
    /**
     * Gap between the two rings. It stays 0 until the first onDraw, which recomputes it as width /
     * 70.
     */
    private float DISTANCE_BETWEEN_ARCS;
    private Context mContext;

    // Hours, minutes, seconds, millis for analog clock
    private int mHours;
    private int mMinutes;
    private int mSeconds;
    private int mMillis;

    /**
     * Reused for both arcs so no rectangle is allocated per draw; it is reset before each drawArc.
     */
    private RectF mArcsOuterBoundsRect = new RectF();

    /**
     * Built once, on the first draw, around the view center at that moment, and then shared by the
     * three arc paints.
     */
    Shader mGradient;
    int mShaderStartColor;
    int mShaderEndColor;
    /**
     * Rotated by 270° so the gradient starts at 12 o'clock, where the arcs start, instead of at 3
     * o'clock.
     */
    Matrix mGradientMatrix = new Matrix();

    private int mTimerState;

    private String mTimerStateString = "";
    private Paint mTextPaint;

    /**
     * Stroke width of each ring, recomputed in onDraw as width / 35.
     */
    float mWidthClockArc;

    public WidgetClockWithButtons(Context context) {
        this(context, null);
    }

    public WidgetClockWithButtons(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetClockWithButtons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mContext must be assigned before initPainters, because initPainters resolves every color
        // through it.
        mContext = context;
        Log.e("TEST", "Clock: " + getTag());
        initPainters();
    }

    /**
     * Initializes painters
     */
    public void initPainters() {
        mShaderStartColor = ContextCompat.getColor(mContext, R.color.color_gray_blue);
        mShaderEndColor = ContextCompat.getColor(mContext, R.color.color_pink);

        //Distance between arcs (clock)
        DISTANCE_BETWEEN_ARCS = 0;

        //Clock arcs width
        mWidthClockArc = 0;

        // Stroke widths set here are 0 and are replaced in onDraw once the width is known. Butt
        // caps keep the arc ends square at the start angle.
        mHoursProgressArcPaint = new Paint();
        mHoursProgressArcPaint.setColor(ContextCompat.getColor(mContext, R.color.color_gray_blue));
        mHoursProgressArcPaint.setStyle(Paint.Style.STROKE);
        mHoursProgressArcPaint.setAntiAlias(true);
        mHoursProgressArcPaint.setStrokeWidth(mWidthClockArc);
        mHoursProgressArcPaint.setStrokeCap(Paint.Cap.BUTT);

        mMinutesProgressArcPain = new Paint();
        mMinutesProgressArcPain.setColor(ContextCompat.getColor(mContext, R.color.color_gray_blue));
        mMinutesProgressArcPain.setStyle(Paint.Style.STROKE);
        mMinutesProgressArcPain.setAntiAlias(true);
        mMinutesProgressArcPain.setStrokeWidth(mWidthClockArc);
        mMinutesProgressArcPain.setStrokeCap(Paint.Cap.BUTT);

        mSecondsProgressArcPaint = new Paint();
        mSecondsProgressArcPaint.setColor(ContextCompat.getColor(mContext, R.color.color_gray_blue));
        mSecondsProgressArcPaint.setStyle(Paint.Style.STROKE);
        mSecondsProgressArcPaint.setAntiAlias(true);
        mSecondsProgressArcPaint.setStrokeWidth(mWidthClockArc);
        mSecondsProgressArcPaint.setStrokeCap(Paint.Cap.BUTT);

        // No style is set here; onDraw switches this paint between FILL and STROKE.
        mBackgroundArcPaint = new Paint();
        mBackgroundArcPaint.setColor(ContextCompat.getColor(mContext, R.color.color_material_gray_800));
        mBackgroundArcPaint.setAntiAlias(true);
        mBackgroundArcPaint.setStrokeWidth(mWidthClockArc);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_material_gray_300));
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Draws clock arcs
     *
     * @param canvas area for drawing
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For a 700 px wide view, the gap is 10 px and each ring stroke is 20 px.
        DISTANCE_BETWEEN_ARCS = getWidth() / 70f;
        mWidthClockArc = getWidth() / 35f;
        mHoursProgressArcPaint.setStrokeWidth(mWidthClockArc);
        mMinutesProgressArcPain.setStrokeWidth(mWidthClockArc);
        mSecondsProgressArcPaint.setStrokeWidth(mWidthClockArc);
        mBackgroundArcPaint.setStrokeWidth(mWidthClockArc);

        mBackgroundArcPaint.setStyle(Paint.Style.FILL);
        mBackgroundArcPaint.setColor(Color.parseColor("#C1262B30"));
        // The radius is half the width, so the disc fills the whole square view that onMeasure
        // guarantees.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mBackgroundArcPaint);

        // The same paint is reused for the ring tracks, so color and style must be restored after
        // the disc fill.
        mBackgroundArcPaint.setColor(ContextCompat.getColor(mContext, R.color.color_material_gray_800));
        mBackgroundArcPaint.setStyle(Paint.Style.STROKE);

        if (mGradient == null) {
            mGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, mShaderStartColor, mShaderEndColor);
            mGradientMatrix.preRotate(270, getWidth() / 2, getHeight() / 2);
            mGradient.setLocalMatrix(mGradientMatrix);
            mHoursProgressArcPaint.setShader(mGradient);
            mSecondsProgressArcPaint.setShader(mGradient);
            mMinutesProgressArcPain.setShader(mGradient);
        }

        // In Canvas angles, 270° is 12 o'clock, and the arcs sweep clockwise from there.
        float angle270 = 270;
        float widthArc = mWidthClockArc;

        //Hours progress arc
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2 - widthArc, mBackgroundArcPaint);
        // Insetting the rectangle by widthArc gives the arc the same radius as the track circle
        // above. At 700 px that radius is 330, and the 20 px stroke spans 320 to 340 from the
        // center.
        mArcsOuterBoundsRect.set(widthArc,
                widthArc,
                getWidth() - widthArc,
                getHeight() - widthArc);
        // Sweep covers the whole day in 360°, so 6:00:00 draws a 90° arc.
        canvas.drawArc(mArcsOuterBoundsRect, angle270,
                getHoursProgressAngle(mHours, mMinutes, mSeconds), false, mHoursProgressArcPaint);

        // Moves the inset inward by one gap plus one stroke (20 to 50 at 700 px), so the minute
        // ring sits inside the hour ring.
        widthArc += DISTANCE_BETWEEN_ARCS;
        widthArc += mWidthClockArc;

        //Minutes progress area
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2 - widthArc, mBackgroundArcPaint);
        mArcsOuterBoundsRect.set(widthArc,
                widthArc,
                getWidth() - widthArc,
                getHeight() - widthArc);
        // 15 min 30 s gives a 93° sweep.
        canvas.drawArc(mArcsOuterBoundsRect, angle270, getProgressAngle(mMinutes, mSeconds),
                false, mMinutesProgressArcPain);

        // Area in the center of this clock
        float boundRectCenterTop = widthArc + mWidthClockArc;
        float boundRectCenterBottom = getHeight() - widthArc - mWidthClockArc;

        // 560 / 14 gives 40 px for the state label.
        mTextPaint.setTextSize(calculateStateTextSize(boundRectCenterTop, boundRectCenterBottom));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_material_gray_300));
        // X works out to the view's horizontal center. Y is 630 − 560/16 = 595, so the label sits
        // near the bottom of the center area.
        canvas.drawText(mTimerStateString, widthArc + (getWidth() - widthArc - widthArc) / 2,
                boundRectCenterBottom - (boundRectCenterBottom - boundRectCenterTop) / 16, mTextPaint);

        // The color is picked after the state label is drawn, so it applies to the figures here.
        if (mTimerState == WorkLog.STATE_PAUSED) {
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_pink));
        } else if (mTimerState == WorkLog.STATE_STOPPED) {
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_red_stop_button));
        } else {
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_yellow));
        }

        // 560 / 2.9 gives about 193 px for the hour digits.
        float timeTextSize = calculateTimeTextSize(widthArc + mWidthClockArc, getHeight() - widthArc - mWidthClockArc);
        mTextPaint.setTextSize(timeTextSize);
        String hoursString = String.valueOf(mHours);

        // "hr" is measured at 30% of the figure size, matching the size it is drawn at below, so
        // the hour digits can end exactly where that label begins.
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.3f);
        float hoursSpace = mTextPaint.measureText(HOURS);
        mTextPaint.setTextSize(timeTextSize);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setTextSize(timeTextSize);
        // Right-aligned at center minus the label width. The baseline is the top of the center
        // area plus half its height (70 + 280 = 350 at 700 px).
        canvas.drawText(hoursString, getWidth() / 2 - hoursSpace,
                widthArc + mWidthClockArc + (boundRectCenterBottom - boundRectCenterTop) / 2, mTextPaint);

        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.3f);
        // Alignment is still RIGHT here, so "hr" ends exactly at the horizontal center.
        canvas.drawText(HOURS, getWidth() / 2,
                widthArc + mWidthClockArc + (boundRectCenterBottom - boundRectCenterTop) / 2, mTextPaint);

        // The leading space separates the minutes from "hr". The minutes are left-aligned from the
        // center at 65% of the figure size, about 125 px at 700 px.
        String minutesString = " " + String.valueOf(mMinutes);
        mTextPaint.setTextSize(timeTextSize);
        mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.65f);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // Measured at the same size and typeface used to draw it, so "min" starts right after the
        // minute digits.
        float minuteSpace = mTextPaint.measureText(minutesString);
        mTextPaint.setTextSize(timeTextSize);
        mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.65f);
        canvas.drawText(minutesString, getWidth() / 2,
                widthArc + mWidthClockArc + (boundRectCenterBottom - boundRectCenterTop) / 2, mTextPaint);
        // Compounds on the 65% size, giving 19.5% of the figure size (about 38 px), which is
        // smaller than "hr".
        mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.3f);
        canvas.drawText(MINUTES, getWidth() / 2 + minuteSpace, widthArc
                + mWidthClockArc + (boundRectCenterBottom - boundRectCenterTop) / 2, mTextPaint);
    }

    /**
     * Performs measurements
     *
     * @param widthMeasureSpec  width measure spec, also used for the height
     * @param heightMeasureSpec height measure spec (ignored)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is used, so the view is always square and its height follows the
        // width.
        int width = measure(widthMeasureSpec);
        int height = width;
        setMeasuredDimension(width, height);
    }

    /**
     * Sets timer state (idle, started, on break, stopped)
     *
     * @param state the timer state
     */
    public void setTimerState(int state) {
        this.mTimerState = state;
    }

    /**
     * Maps the current state to a label. A state matching none of the cases keeps the previous
     * label.
     */
    public void updateTimerStateString() {
        switch (mTimerState) {
            case WorkLog.STATE_NOT_STARTED:
                mTimerStateString = "";
                break;
            case WorkLog.STATE_RUNNING:
                mTimerStateString = "STARTED";
                break;
            case WorkLog.STATE_PAUSED:
                mTimerStateString = "BREAK";
                break;
            case WorkLog.STATE_STOPPED:
                mTimerStateString = "STOPPED";
                break;
        }
    }

    /**
     * Sets analog clock's hours, minutes, seconds, millis
     */
    public void set(int hours, int minutes, int sec, int millis) {
        // Only stores the values, so the dial changes on the next redraw.
        mHours = hours;
        mMinutes = minutes;
        mSeconds = sec;
        mMillis = millis;
    }

    private float calculateStateTextSize(float boundRectCenterTop, float boundRectCenterBottom) {
        // One fourteenth of the center-area height, e.g. 560 gives 40.
        return (boundRectCenterBottom - boundRectCenterTop) / 14;

    }

    private float calculateTimeTextSize(float boundRectCenterTop, float boundRectCenterBottom) {
        return (boundRectCenterBottom - boundRectCenterTop) / 2.9f;
    }

    private int measure(int measureSpec) {
        // Returns just the size part of the spec, treating EXACTLY, AT_MOST and UNSPECIFIED alike.
        return MeasureSpec.getSize(measureSpec);
    }

    public float getHoursProgressAngle(float hours, float minutes, float sec) {
        // Maps 24 hours onto a full circle, e.g. 6 h 30 min 0 s gives 6.5 / 24 × 360 = 97.5°.
        return (hours + minutes / 60f + sec / 3600f) / 24f * 360;
    }

    public float getProgressAngle(int minutes, int sec) {
        // Maps one hour onto a full circle, e.g. 15 min 30 s gives 15.5 / 60 × 360 = 93°.
        return (minutes + sec / 60f) / 60f * 360;
    }

    public float getSecondsProgressAngle(int sec, int millis) {
        // Maps one minute onto a full circle, e.g. 30 s 500 ms gives 30.5 / 60 × 360 = 183°.
        return (sec + millis / 1000f) / 60f * 360;
    }
}
