/*
 * Draws a square, ring-style elapsed-time dial on top of the normal text view. A translucent disc
 * is drawn first, then two concentric grey rings with gradient progress arcs that start at 12
 * o'clock: an outer one for hours on a 24-hour scale and an inner one for minutes on a 60-minute
 * scale. The centre holds a small state label, then the hours and minutes with their unit labels.
 * Callers push values through set, setTimerState and updateTimerStateString, and onDraw only reads
 * these fields, so the label changes only after updateTimerStateString runs following
 * setTimerState. Every size comes from getWidth() at draw time.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.domain.WorkLog;

public class WidgetClockNoButtons extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Unit label drawn after the hour digits; its measured width also feeds the centring offset.
     */
    public static final String HOURS = "hr";
    public static final String MINUTES = "minutes";
    /**
     * Chosen instead of MINUTES only when mMinutes == 1.
     */
    public static final String MINUTE = "minute";
    private Paint mBackgroundArcPaint;
    private Paint mHoursProgressArcPaint;
    private Paint mMinutesProgressArcPain;
    private Paint mSecondsProgressArcPaint;
    private Paint mTextPaint;

    private int mHours;
    private int mMinutes;
    private int mSeconds;
    private int mMillis;
    private int mTimerState;

    /**
     * Gap between the two rings, recomputed in onDraw as width / 70.
     */
    private float DISTANCE_BETWEEN_ARCS;
    /**
     * Ring stroke width, recomputed in onDraw as width / 35; a 700 px view gives a 20 px stroke
     * and a 10 px gap.
     */
    float mWidthClockArc;
    private Context mContext;
    int mShaderStartColor;
    int mShaderEndColor;
    /**
     * Built lazily on the first draw and never rebuilt, so its centre stays at the dimensions seen
     * on that draw.
     */
    Shader mGradient;
    Matrix mGradientMatrix = new Matrix();

    public WidgetClockNoButtons(Context context) {
        this(context, null);
    }

    public WidgetClockNoButtons(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext must be assigned before initPainters, which resolves colours through it.
     */
    public WidgetClockNoButtons(Context context, @Nullable AttributeSet attrs, int attr) {
        super(context, attrs, attr);
        mContext = context;
        Log.e("TEST","Clock: "+ getTag());
        initPainters();
    }

    /**
     * Stroke widths are set to 0 here as placeholders; onDraw overwrites them once the width is
     * known.
     */
    public void initPainters() {

        mShaderStartColor = ContextCompat.getColor(mContext, R.color.color_gray_blue);
        mShaderEndColor = ContextCompat.getColor(mContext, R.color.color_pink);

        DISTANCE_BETWEEN_ARCS = 0;
        mWidthClockArc = 0;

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

        mBackgroundArcPaint = new Paint();
        mBackgroundArcPaint.setColor(ContextCompat.getColor(mContext, R.color.color_material_gray_800));
        mBackgroundArcPaint.setAntiAlias(true);
        mBackgroundArcPaint.setStrokeWidth(mWidthClockArc);


        // One paint serves every text run, and onDraw changes size, typeface, alignment and colour
        // between runs, so each run has to set everything it relies on.
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_material_gray_300));
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        DISTANCE_BETWEEN_ARCS = getWidth() / 70f;
        mWidthClockArc = getWidth() / 35f;
        mHoursProgressArcPaint.setStrokeWidth(mWidthClockArc);
        mMinutesProgressArcPain.setStrokeWidth(mWidthClockArc);
        mSecondsProgressArcPaint.setStrokeWidth(mWidthClockArc);
        mBackgroundArcPaint.setStrokeWidth(mWidthClockArc);

        // The background paint first fills the disc, then goes back to the grey stroke style that
        // the rings below expect; swapping these steps would fill the rings solid.
        mBackgroundArcPaint.setStyle(Paint.Style.FILL);
        mBackgroundArcPaint.setColor(Color.parseColor("#C1262B30"));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mBackgroundArcPaint);
        mBackgroundArcPaint.setColor(ContextCompat.getColor(mContext, R.color.color_material_gray_800));
        mBackgroundArcPaint.setStyle(Paint.Style.STROKE);


        if (mGradient == null) {
            mGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, mShaderStartColor, mShaderEndColor);
            // A SweepGradient starts at 3 o'clock; rotating it 270° about the centre moves the
            // start to 12 o'clock, matching the 270° start angle of drawArc.
            mGradientMatrix.preRotate(270, getWidth() / 2, getHeight() / 2);
            mGradient.setLocalMatrix(mGradientMatrix);
            mHoursProgressArcPaint.setShader(mGradient);
            mSecondsProgressArcPaint.setShader(mGradient);
            mMinutesProgressArcPain.setShader(mGradient);
        }

        //****************************
        // hours arc
        //*****************************

        float startArcHours = mWidthClockArc;

        // Ring centre radius is half the width minus one stroke; at width 700 that is 330, so the
        // 20 px stroke covers radii 320 to 340.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2 - startArcHours, mBackgroundArcPaint);
        // The arc uses the same inset as the ring, so the progress stroke sits exactly over it.
        mArcsOuterBoundsRect.set(startArcHours, startArcHours, getWidth() - startArcHours, getHeight() - startArcHours);
        canvas.drawArc(mArcsOuterBoundsRect, 270,
                getHoursProgressAngle(mHours, mMinutes, mSeconds), false, mHoursProgressArcPaint);

        //****************************
        // minutes arc
        //*****************************

        float startArcMinutes = startArcHours + DISTANCE_BETWEEN_ARCS + mWidthClockArc;
        // Inset is 20 + 10 + 20 = 50 at width 700, giving a radius of 300 just inside the hours
        // ring.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2 - startArcMinutes, mBackgroundArcPaint);
        mArcsOuterBoundsRect.set(startArcMinutes, startArcMinutes, getWidth() - startArcMinutes, getHeight() - startArcMinutes);
        canvas.drawArc(mArcsOuterBoundsRect, 270,
                getProgressAngle(mMinutes, mSeconds), false, mMinutesProgressArcPain);

        // At 700 px this is 700 - 50 - 20 = 630; it serves as the bottom edge of the state label's
        // band.
        float startArcSeconds = getHeight() - startArcMinutes - mWidthClockArc;


        //****************************
        // timer state
        //*****************************

        float top = startArcMinutes + mWidthClockArc;
        float bottom = startArcSeconds;

        // With top 70 and bottom 630 the label size is 560 / 14 = 40 px.
        float textSize = calculateStateTextSize(top, bottom);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_material_gray_300));

        // X works out to the view's centre; the baseline sits one sixteenth of the band above its
        // bottom (630 - 35 = 595). An empty string draws nothing.
        canvas.drawText(mTimerStateString,
                startArcMinutes + (getWidth() - startArcMinutes - startArcMinutes) / 2,
                bottom - (bottom - top) / 16, mTextPaint);


        //****************************
        // time
        //*****************************

        // 2 = break, 4 = stopped
        if (mTimerState == WorkLog.STATE_PAUSED) {
            // Time colour follows state: pink on break, red when stopped, yellow for every other
            // state.
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_pink));
        } else if (mTimerState == WorkLog.STATE_STOPPED) {
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_red_stop_button));
        } else {
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_yellow));
        }

        top = startArcMinutes + mWidthClockArc;
        // Same band as the label, giving a time size of (630 - 70) / 2 = 280 px at width 700.
        bottom = getHeight() - startArcMinutes - mWidthClockArc;

        textSize = calculateTimeTextSize(top, bottom);
        mTextPaint.setTextSize(textSize);

        String stringHours = String.valueOf(mHours);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Digits are measured in bold at full size and the label in regular type at 30 % size,
        // matching how each is drawn below.
        float offsetHours = mTextPaint.measureText(stringHours);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.3f);
        float offsetHr = mTextPaint.measureText(HOURS);


        // Both branches yield (digits - label) / 2. Digits are drawn right-aligned and the label
        // left-aligned at centre + offset, so the pair is centred: digits 100 and label 40 give
        // offset 30 and span 280 to 420 around a 350 centre.
        float offset = (offsetHours + offsetHr) / 2;
        if (offsetHr < offset) {
            offset = (offset - offsetHr);
        } else {
            offset = (-(offset - offsetHours));
        }

        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);

        // Baseline is 20 + 50 + 280 = 350 at width 700, the vertical centre.
        canvas.drawText(stringHours,
                getWidth() / 2 + offset,
                mWidthClockArc + startArcMinutes + (bottom - top) / 2,
                mTextPaint);

        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.3f);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(HOURS,
                getWidth() / 2 + offset,
                mWidthClockArc + startArcMinutes + (bottom - top) / 2,
                mTextPaint);

        // Minutes use half the time size (140 px at width 700) and their label 30 % of that.
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.5f);
        String stringMinute = String.valueOf(mMinutes);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        float offsetMinute = mTextPaint.measureText(stringMinute);
        mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.3f);
        float offsetMinutes = 0;
        if (mMinutes == 1) {
            offsetMinutes = mTextPaint.measureText(MINUTE);
        } else {
            offsetMinutes = mTextPaint.measureText(MINUTES);
        }

        // Same centring rule as for hours, using the minute digits and the singular or plural
        // label.
        float offset1 = (offsetMinutes + offsetMinute) / 2;
        if (offsetMinutes < offset1) {
            offset1 = (offset1 - offsetMinutes);
        } else {
            offset1 = (-(offset1 - offsetMinute));
        }
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.5f);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);

        // The minutes baseline is placed this line height divided by 1.2 below the band's middle,
        // so it clears the hours line.
        float fontMetricsHeight = mTextPaint.getFontMetrics().bottom - mTextPaint.getFontMetrics().top;
        canvas.drawText(stringMinute,
                getWidth() / 2 + offset1,
                bottom - (bottom - top) / 2 + (fontMetricsHeight / 1.2f),
                mTextPaint);

        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextSize(mTextPaint.getTextSize() * 0.3f);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        if (mMinutes == 1) {
            canvas.drawText(MINUTE,
                    getWidth() / 2 + offset1,
                    bottom - (bottom - top) / 2 + (fontMetricsHeight / 1.2f),
                    mTextPaint);
        } else {
            canvas.drawText(MINUTES,
                    getWidth() / 2 + offset1,
                    bottom - (bottom - top) / 2 + (fontMetricsHeight / 1.2f),
                    mTextPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions take the width spec's size, keeping the view square; the height spec is
        // not used.
        int size = measure(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private int measure(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * Full circle equals 24 hours; 6 h 30 m gives 6.5 / 24 × 360 = 97.5°. Over 24 hours the sweep
     * exceeds 360° and the ring is simply full.
     */
    public float getHoursProgressAngle(float hours, float minutes, float seconds) {
        float angleSweep = hours + minutes / 60f + seconds / 3600f;
        return angleSweep / 24f * 360f;
    }

    /**
     * Full circle equals 60 minutes; 15 m 30 s gives 15.5 / 60 × 360 = 93°.
     */
    public float getProgressAngle(int minutes, int seconds) {
        float angleSweep = minutes + seconds / 60f;
        return angleSweep / 60f * 360f;
    }

    /**
     * Full circle equals 60 seconds, with millis adding fractional progress.
     */
    public float getSecondsProgressAngle(int seconds, int millis) {
        float angleSweep = seconds + millis / 1000f;
        return angleSweep / 60f * 360f;
    }

    /**
     * Only stores the state; the label text stays as it was until updateTimerStateString is
     * called.
     */
    public void setTimerState(int timerState) {
        mTimerState = timerState;
    }

    private String mTimerStateString = "";

    /**
     * A state value not listed in the switch leaves the previous label in place.
     */
    public void updateTimerStateString() {
        // 0 = idle, 1 = started, 2 = break, 4 = stopped
        switch (mTimerState) {
            case WorkLog.STATE_PAUSED:
                mTimerStateString = "BREAK";
                break;
            case WorkLog.STATE_STOPPED:
                mTimerStateString = "STOPPED";
                break;
            case WorkLog.STATE_RUNNING:
                mTimerStateString = "STARTED";
                break;
            case WorkLog.STATE_NOT_STARTED:
                mTimerStateString = "";
                break;
        }
    }


    /**
     * Reused for both arcs on each draw instead of being allocated per frame.
     */
    private RectF mArcsOuterBoundsRect = new RectF();

    /**
     * Stores values without range checks and without requesting a redraw, so a redraw has to be
     * triggered separately.
     */
    public void set(int hours, int minutes, int seconds, int millis) {
        mHours = hours;
        mMinutes = minutes;
        mSeconds = seconds;
        mMillis = millis;
    }

    /**
     * One fourteenth of the band height, 40 px for a 560 px band.
     */
    private float calculateStateTextSize(float top, float bottom) {
        return (bottom - top) / 14;
    }

    /**
     * Half of the band height; hours use it as is, minutes at half of that.
     */
    private float calculateTimeTextSize(float top, float bottom) {
        return (bottom - top) / 2;
    }

}
