/*
 * Draws a square clock face of three concentric rings for hours, minutes and seconds. Each ring
 * has a dashed background circle and a progress arc starting at twelve o'clock, and the time
 * itself is the inherited TextView text. Callers push values with set and the state with
 * setTimerState followed by updateTimerStateString; set and setTimerState do not request a redraw
 * themselves. While the state is stopped or not started, onDraw spins the dashed circles and keeps
 * scheduling frames; in other states the circles stay still. The state label is drawn on the
 * canvas, while the time string and its size are applied in onDraw only once per call to set.
 */
package com.galnovia.worklog.customViews.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.utils.DateUtils;

/**
 * Extends AppCompatTextView so the time is ordinary TextView text, drawn by super.onDraw before
 * the rings and the state label.
 */
@SuppressWarnings("unused")
public class WidgetClock extends AppCompatTextView {

    int mShaderStartColor;
    int mShaderEndColor;
    private Context mContext;
    private Paint mHoursProgressArcPaint;
    private Paint mMinutesProgressArcPain;
    private Paint mSecondsProgressArcPaint;
    private Paint mSelectorPaint;
    private boolean mDownAction;
    private Paint mTextPaint;
    private Paint mBackgroundArcPaint;
    private Shader mGradient;
    private Matrix mGradientMatrix = new Matrix();
    private RectF mArcsOuterBoundsRect = new RectF();
    /**
     * Compared against the WorkLog state constants in onDraw and updateTimerStateString.
     */
    private int mTimerState;
    private String mTimerStateString = "";
    private float mHours;
    private float mSeconds;
    private float mWidthClockArc;
    private float mMinutes;
    private float mMillis;
    /**
     * Starts true so the first draw can set the time text; onDraw clears it and set raises it
     * again.
     */
    private boolean mHasChanged = true;
    /**
     * Read from resources but truncated to whole pixels in initPainters.
     */
    private float DISTANCE_BETWEEN_ARCS;
    private float mTextSize;
    /**
     * Current spin angles in degrees, advanced a little on each frame while stopped or not
     * started.
     */
    private float mHoursRingRotation;
    private float mMinutesRingRotation;
    private float mSecondsRingRotation;

    public WidgetClock(Context context) {
        this(context, null);
    }

    public WidgetClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetClock(Context context, AttributeSet attrs, int defAttrs) {
        super(context, attrs, defAttrs);
        mContext = context;
        initPainters();
    }

    public void initPainters() {
        mShaderStartColor = ContextCompat.getColor(mContext, R.color.color_gray_blue);
        mShaderEndColor = ContextCompat.getColor(mContext, R.color.color_pink);
        DISTANCE_BETWEEN_ARCS = (int) mContext.getResources().getDimension(R.dimen.dimen_distance_between_arcs);
        mHoursProgressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHoursProgressArcPaint.setColor(ContextCompat.getColor(mContext, R.color.arc_hours));
        mHoursProgressArcPaint.setStyle(Paint.Style.STROKE);
        mHoursProgressArcPaint.setAntiAlias(true);
        mHoursProgressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mHoursProgressArcPaint.setShadowLayer(
                5,                                                      // radius
                0,                                                      // dx
                0f,                                                     // dy
                ContextCompat.getColor(mContext, R.color.arc_shadow));  // color
        // Shadow layers on shapes other than text are not drawn by the hardware renderer on older
        // Android versions, so the view uses a software layer. The later calls with the minutes
        // and seconds paints only replace the layer paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mHoursProgressArcPaint);

        mMinutesProgressArcPain = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMinutesProgressArcPain.setColor(ContextCompat.getColor(mContext, R.color.arc_minutes));
        mMinutesProgressArcPain.setStyle(Paint.Style.STROKE);
        mMinutesProgressArcPain.setAntiAlias(true);
        mMinutesProgressArcPain.setStrokeCap(Paint.Cap.ROUND);
        mMinutesProgressArcPain.setShadowLayer(
                5,                                                      // radius
                0,                                                      // dx
                0f,                                                     // dy
                ContextCompat.getColor(mContext, R.color.arc_shadow));  // color
        setLayerType(View.LAYER_TYPE_SOFTWARE, mMinutesProgressArcPain);

        // initialize arc paintSeconds:
        mSecondsProgressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSecondsProgressArcPaint.setColor(ContextCompat.getColor(mContext, R.color.arc_seconds));
        mSecondsProgressArcPaint.setStyle(Paint.Style.STROKE);
        mSecondsProgressArcPaint.setAntiAlias(true);
        mSecondsProgressArcPaint.setStrokeCap(Paint.Cap.ROUND);

        mSecondsProgressArcPaint.setShadowLayer(
                5,                                                      // radius
                0,                                                      // dx
                0f,                                                     // dy
                ContextCompat.getColor(mContext, R.color.arc_shadow));  // color
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSecondsProgressArcPaint);

        mSelectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Translucent light gray fill for the pressed highlight.
        mSelectorPaint.setColor(Color.parseColor("#57E0E0E0"));
        mSelectorPaint.setStyle(Paint.Style.FILL);
        mSelectorPaint.setAntiAlias(true);
        mSelectorPaint.setStrokeCap(Paint.Cap.ROUND);

        mBackgroundArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Dashes of 5 px separated by gaps of 10 px; the dashes are what make the spinning circles
        // visibly turn.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5, 10}, 1.4f);
        mBackgroundArcPaint.setPathEffect(dashPathEffect);
        mBackgroundArcPaint.setColor(Color.WHITE);
        mBackgroundArcPaint.setAntiAlias(true);
        mBackgroundArcPaint.setStyle(Paint.Style.STROKE);

        // initialize text paint:
        mTextSize = mContext.getResources().getDimension(R.dimen.dimen_text_size_clock);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color2));
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Only the initial size, since onDraw resets it every frame from the ring geometry.
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The TextView's own text, used for the time, gets the same color as the drawn state
        // label.
        setTextColor(mContext.getResources().getColor(R.color.color2));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tracks the pressed state for the highlight drawn in onDraw. The event still goes to
        // super so click handling keeps working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownAction = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mDownAction = false;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke widths follow the current width: 400 px wide gives 20 px arcs and a dashed stroke
        // of about 6.7 px.
        mWidthClockArc = getWidth() / (float) 20;
        mHoursProgressArcPaint.setStrokeWidth(mWidthClockArc);
        mMinutesProgressArcPain.setStrokeWidth(mWidthClockArc);
        mSecondsProgressArcPaint.setStrokeWidth(mWidthClockArc);

        // Reset on each frame, because the scaling below multiplies the current stroke width and
        // would otherwise shrink it further on every draw.
        mBackgroundArcPaint.setStrokeWidth(mWidthClockArc / 3);

        // A stroke is centered on its path, so insetting by the full stroke width keeps the outer
        // ring's edge half a stroke inside the view.
        float offset = mWidthClockArc;

        if (mTimerState == WorkLog.STATE_STOPPED || mTimerState == WorkLog.STATE_NOT_STARTED) {
            float spin = getHoursRingRotation(0.1f);
            canvas.save();
            // Translating to the center, rotating, then translating back turns the circle about
            // the view's center rather than its top-left corner.
            canvas.translate(getWidth() / 2f, getHeight() / 2f);
            canvas.rotate(spin);
            canvas.translate(-getWidth() / 2f, -getHeight() / 2f);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - offset, mBackgroundArcPaint);

            canvas.restore();
            // Schedules the next frame so the spin keeps going. At 0.1 degrees per frame and 60
            // frames a second, this ring turns 6 degrees a second.
            postInvalidateOnAnimation();
        } else {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - offset, mBackgroundArcPaint);
        }

        mArcsOuterBoundsRect.set(offset, offset, getWidth() - offset, getHeight() - offset);
        // Start angle 270 is twelve o'clock, and the positive sweep runs clockwise.
        canvas.drawArc(mArcsOuterBoundsRect, 270, getHoursProgressAngle(mHours, mMinutes, mSeconds), false, mHoursProgressArcPaint);

        // Each ring moves inward by one stroke width plus the configured gap.
        offset += DISTANCE_BETWEEN_ARCS + mWidthClockArc;

        // About 5.7 px in the 400 px example; the innermost ring drops to about 4 px after the
        // next scaling by 0.7.
        mBackgroundArcPaint.setStrokeWidth(mBackgroundArcPaint.getStrokeWidth() * 0.85f);
        if (mTimerState == WorkLog.STATE_STOPPED || mTimerState == WorkLog.STATE_NOT_STARTED) {
            // Turns faster than the hours ring (0.15 against 0.1 degrees per frame), and the
            // innermost ring faster still, so the circles drift apart.
            float spin = getMinutesRingRotation(0.15f);
            canvas.save();
            canvas.translate(getWidth() / 2f, getHeight() / 2f);
            canvas.rotate(spin);
            canvas.translate(-getWidth() / 2f, -getHeight() / 2f);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - offset, mBackgroundArcPaint);
            canvas.restore();
            postInvalidateOnAnimation();
        } else {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - offset, mBackgroundArcPaint);
        }
        mArcsOuterBoundsRect.set(offset, offset, getWidth() - offset, getHeight() - offset);
        canvas.drawArc(mArcsOuterBoundsRect, 270, getProgressAngle(mMinutes, mSeconds), false, mMinutesProgressArcPain);

        offset += DISTANCE_BETWEEN_ARCS + mWidthClockArc;

        mBackgroundArcPaint.setStrokeWidth(mBackgroundArcPaint.getStrokeWidth() * 0.7f);
        if (mTimerState == WorkLog.STATE_STOPPED || mTimerState == WorkLog.STATE_NOT_STARTED) {
            float spin = getSecondsRingRotation(0.2f);
            canvas.save();
            canvas.translate(getWidth() / 2f, getHeight() / 2f);
            canvas.rotate(spin);
            canvas.translate(-getWidth() / 2f, -getHeight() / 2f);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - offset, mBackgroundArcPaint);
            canvas.restore();
            postInvalidateOnAnimation();
        } else {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - offset, mBackgroundArcPaint);
        }

        mArcsOuterBoundsRect.set(offset, offset, getWidth() - offset, getHeight() - offset);
        if (mDownAction && isClickable()) {
            // The radius, right minus half the width, equals the innermost ring's radius, so the
            // highlight fills the disc out to that ring. It is drawn before the seconds arc so the
            // arc stays on top.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mArcsOuterBoundsRect.right - getWidth() / 2f, mSelectorPaint);
        }
        canvas.drawArc(mArcsOuterBoundsRect, 270, getSecondsProgressAngle(mSeconds, mMillis), false, mSecondsProgressArcPaint);

        // top and bottom mark the inside edge of the innermost stroke, the span used to size both
        // texts.
        float top = offset + mWidthClockArc;
        float bottom = getHeight() - offset - mWidthClockArc;

        mTextPaint.setTextSize(calculateStateTextSize(top, bottom));
        // The x value works out to half the width, and the baseline sits one sixteenth of the
        // inner height above bottom.
        canvas.drawText(mTimerStateString, offset + (getWidth() - offset - offset) / 2, bottom - (bottom - top) / 16, mTextPaint);

        // Time text and size are touched only after set, so setText is not called on every
        // animation frame.
        if (mHasChanged) {
            mHasChanged = false;
            // The time text is written only in these states. When stopped or not started, the
            // message set by updateTimerStateString stays.
            if (mTimerState == WorkLog.STATE_RUNNING || mTimerState == WorkLog.STATE_PAUSED || mTimerState == 5) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, calculateTimeTextSize(offset + mWidthClockArc, getHeight() - offset - mWidthClockArc));
                // The float values are truncated to whole hours, minutes and seconds.
                setText(DateUtils.getStringTime((int) mHours, (int) mMinutes, (int) mSeconds));
            }
        }
    }

    private float getHoursRingRotation(float incr) {
        // The modulo keeps the angle below 360, so it does not grow without bound across frames.
        mHoursRingRotation = (mHoursRingRotation + incr) % 360;
        return mHoursRingRotation;
    }

    private float getMinutesRingRotation(float incr) {
        mMinutesRingRotation = (mMinutesRingRotation + incr) % 360;
        return mMinutesRingRotation;
    }

    private float getSecondsRingRotation(float incr) {
        mSecondsRingRotation = (mSecondsRingRotation + incr) % 360;
        return mSecondsRingRotation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always square, with a side equal to the width spec size. The height spec and
        // both spec modes are ignored, so a 300 px width gives 300 by 300.
        int measure = measure(widthMeasureSpec);
        setMeasuredDimension(measure, measure);
    }

    public float getHours() {
        return mHours;
    }

    public float getMinutes() {
        return mMinutes;
    }

    public float getSeconds() {
        return mSeconds;
    }

    public float getMillis() {
        return mMillis;
    }

    /**
     * Only stores the state: the rings change on the next draw, and the label needs
     * updateTimerStateString.
     */
    public void setTimerState(int state) {
        mTimerState = state;
    }

    /**
     * Sets the label drawn under the time. For stopped and not started it also replaces the
     * TextView text with a message sized at 0.075 of the width, for example 30 px at 400 px, since
     * no time is shown then. Running and paused leave the text to onDraw, and any other state
     * leaves the label as it was.
     */
    public void updateTimerStateString() {
        switch (mTimerState) {
            case WorkLog.STATE_RUNNING:
                mTimerStateString = "STARTED";
                break;
            case WorkLog.STATE_PAUSED:
                mTimerStateString = "BREAK";
                break;
            case WorkLog.STATE_STOPPED:
                mTimerStateString = "STOPPED";
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ((getWidth() - (getWidth() * 4) / 20f * 2) / 8f));
                setText(R.string.great_job);
                break;
            case WorkLog.STATE_NOT_STARTED:
                mTimerStateString = "";
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ((getWidth() - (getWidth() * 4) / 20f * 2) / 8f));
                setText(R.string.ready_for_work);
                break;
        }
    }

    /**
     * Stores the values and flags the time text for update on the next draw; it does not
     * invalidate the view itself.
     */
    public void set(float hours, float minutes, float seconds, float millis) {
        mHours = hours;
        mMinutes = minutes;
        mSeconds = seconds;
        mMillis = millis;
        mHasChanged = true;
    }


    private float calculateStateTextSize(float top, float bottom) {

        // For example, an inner height of 200 px gives a 10 px label.
        return (bottom - top) / 20f;
    }


    private float calculateTimeTextSize(float top, float bottom) {

        // For example, an inner height of 200 px gives time text of about 13.3 px.
        return (bottom - top) / 15f;
    }


    // Only the size bits of the measure spec are used as the measured size.
    private int measure(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * A full ring is 24 hours: 6 h 30 min 0 s gives 6.5 / 24 * 360 = 97.5 degrees. Values past 24
     * hours give a sweep over 360, which drawArc draws as a full circle.
     */
    public float getHoursProgressAngle(float hours, float minutes, float seconds) {
        float value = hours + minutes / 60 + seconds / 3600;
        return value / 24f * 360f;
    }

    /**
     * A full ring is one hour: 15 min 30 s gives 15.5 / 60 * 360 = 93 degrees.
     */
    public float getProgressAngle(float minutes, float seconds) {
        return (minutes + seconds / 60f) / 60f * 360f;
    }

    /**
     * A full ring is one minute: 30 s 500 ms gives 30.5 / 60 * 360 = 183 degrees.
     */
    public float getSecondsProgressAngle(float seconds, float millis) {
        return (seconds + millis / 1000f) / 60f * 360f;
    }


}
