/*
 * Draws a three-ring timer on a text view. Concentric arcs for hours (a full ring is 24 h),
 * minutes and seconds (a full ring is 60) start at the top and sweep clockwise, each over a dashed
 * background circle. A small state word appears near the bottom and the elapsed time is the view's
 * own centred text. Callers push values through set(), which marks the time text dirty so the next
 * onDraw rewrites it, and push the state through setTimerState followed by updateTimerStateString.
 * While the timer is stopped or not started, the background circles turn slightly each frame and
 * onDraw keeps requesting frames. A pressed flag from onTouchEvent adds a filled disc inside the
 * seconds ring.
 */
package com.galnovia.worklog.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.domain.WorkLog;
import com.galnovia.worklog.utils.DateUtils;

public class Clock extends AppCompatTextView {

    private Context mContext;

    /**
     * hours, minutes, seconds and millis shown by the clock
     */
    private float mHours;
    private float mMinutes;
    private float mSeconds;
    private float mMillis;

    private Shader mGradient;

    private Matrix mGradientMatrix;

    private Paint mHoursProgressArcPaint;
    private Paint mMinutesProgressArcPain;
    private Paint mSecondsProgressArcPaint;
    private Paint mBackgroundArcPaint;
    private Paint mSelectorPaint;

    private float mWidthClockArc;
    /**
     * Gap in pixels between neighbouring rings; the dimension is cut down to a whole number when
     * it is read.
     */
    private float DISTANCE_BETWEEN_ARCS;

    private Paint mTextPaint;
    private float mTextSize;

    /**
     * Reused for the bounds of all three arcs in every frame, so onDraw allocates nothing for
     * them.
     */
    private RectF mArcsOuterBoundsRect;

    // 0 = default, 1 = running, 2 = break, 4 = stopped, 5 = resumed
    private int mTimerState;
    /**
     * The word drawn near the bottom of the innermost ring; only updateTimerStateString changes
     * it.
     */
    private String mTimerStateString;
    /**
     * Set at construction and by set(); onDraw clears it on the next frame whether or not the time
     * text was rewritten.
     */
    private boolean mHasChanged;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; onDraw reads it to draw the selector
     * disc.
     */
    private boolean mDownAction;

    int mShaderStartColor;
    int mShaderEndColor;

    /**
     * Rotation angles in degrees, accumulated frame by frame and kept in [0, 360) by the getters
     * below.
     */
    private float mHoursRingRotation;
    private float mMinutesRingRotation;
    private float mSecondsRingRotation;

    public Clock(Context context) {
        this(context, null);
    }

    public Clock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Clock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        mGradientMatrix = new Matrix();
        mArcsOuterBoundsRect = new RectF();
        mTimerStateString = "";
        mHasChanged = true;

        initPainters();
    }

    public void initPainters() {
        mShaderStartColor = ContextCompat.getColor(mContext, R.color.color_gray_blue);
        mShaderEndColor = ContextCompat.getColor(mContext, R.color.color_pink);
        // The cast drops any fraction of the dimension before the value is stored in a float.
        DISTANCE_BETWEEN_ARCS = (int) mContext.getResources().getDimension(R.dimen.dimen_distance_between_arcs);

        // Hours arc painter
        // ---------------------------------------------------------------------------------------------------
        mHoursProgressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHoursProgressArcPaint.setColor(ContextCompat.getColor(mContext, R.color.arc_hours));
        mHoursProgressArcPaint.setStyle(Paint.Style.STROKE);
        mHoursProgressArcPaint.setAntiAlias(true);
        mHoursProgressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mHoursProgressArcPaint.setShadowLayer(5.0f, 0.0f, 0.0f, ContextCompat.getColor(mContext, R.color.arc_shadow));
        // Each setLayerType call sets the layer of this same view, so the last call's paint is the
        // one kept.
        setLayerType(LAYER_TYPE_SOFTWARE, mHoursProgressArcPaint);

        // Minutes arc painter
        // ---------------------------------------------------------------------------------------------------
        mMinutesProgressArcPain = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMinutesProgressArcPain.setColor(ContextCompat.getColor(mContext, R.color.arc_minutes));
        mMinutesProgressArcPain.setStyle(Paint.Style.STROKE);
        mMinutesProgressArcPain.setAntiAlias(true);
        mMinutesProgressArcPain.setStrokeCap(Paint.Cap.ROUND);
        mMinutesProgressArcPain.setShadowLayer(5.0f, 0.0f, 0.0f, ContextCompat.getColor(mContext, R.color.arc_shadow));
        setLayerType(LAYER_TYPE_SOFTWARE, mMinutesProgressArcPain);

        // Seconds arc painter
        // ---------------------------------------------------------------------------------------------------
        mSecondsProgressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSecondsProgressArcPaint.setColor(ContextCompat.getColor(mContext, R.color.arc_seconds));
        mSecondsProgressArcPaint.setStyle(Paint.Style.STROKE);
        mSecondsProgressArcPaint.setAntiAlias(true);
        mSecondsProgressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mSecondsProgressArcPaint.setShadowLayer(5.0f, 0.0f, 0.0f, ContextCompat.getColor(mContext, R.color.arc_shadow));
        setLayerType(LAYER_TYPE_SOFTWARE, mSecondsProgressArcPaint);

        // Selector painter
        // ---------------------------------------------------------------------------------------------------
        mSelectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectorPaint.setColor(Color.parseColor("#57E0E0E0"));
        mSelectorPaint.setStyle(Paint.Style.FILL);
        mSelectorPaint.setAntiAlias(true);
        mSelectorPaint.setStrokeCap(Paint.Cap.ROUND);

        // Background arc painter
        // ---------------------------------------------------------------------------------------------------
        mBackgroundArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float[] dashes = {1.5f, 7};
        // Dashes 1.5 px long with 7 px gaps, starting 1.4 px into the pattern.
        PathEffect effect = new DashPathEffect(dashes, 1.4f);
        mBackgroundArcPaint.setPathEffect(effect);
        mBackgroundArcPaint.setColor(ContextCompat.getColor(mContext, R.color.color2));
        mBackgroundArcPaint.setAntiAlias(true);
        mBackgroundArcPaint.setStyle(Paint.Style.STROKE);

        // Text painter
        // ---------------------------------------------------------------------------------------------------
        mTextSize = mContext.getResources().getDimension(R.dimen.dimen_text_size_clock);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color2));
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // This colour applies to the view's own centred text (the time or a message), separate
        // from mTextPaint, which draws the state word.
        setTextColor(mContext.getResources().getColor(R.color.color2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the flag is recorded here; the event still goes to the superclass so clicks keep
        // working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            mDownAction = true;

        } else if (event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL) {

            mDownAction = false;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*
            Defines stroke widths for the three arcs
         */
        mWidthClockArc = getWidth() / 20f;
        // Each ring is one twentieth of the width, e.g. 20 px on a 400 px view.
        mHoursProgressArcPaint.setStrokeWidth(mWidthClockArc);
        mMinutesProgressArcPain.setStrokeWidth(mWidthClockArc);
        mSecondsProgressArcPaint.setStrokeWidth(mWidthClockArc);
        // The background stroke is reset to a third of the ring width every frame; without that
        // reset, the 0.85 and 0.7 factors below would compound across frames. On a 400 px view the
        // three background strokes are 6.67, 5.67 and 3.97 px.
        mBackgroundArcPaint.setStrokeWidth(mWidthClockArc / 3);

        /*
            Define an offset where we can draw next arc
         */
        float offset = mWidthClockArc;

        /*
            Draw background arc
         */
        if ((mTimerState == WorkLog.STATE_STOPPED || mTimerState == WorkLog.STATE_NOT_STARTED)) {

            // The outer ring turns 0.1 degrees per frame, the middle 0.15 and the inner 0.2, so
            // the three drift at different speeds.
            float angle = getHoursRingRotation(0.1f);

            // Translating to the centre, rotating and translating back rotates the circle about
            // the view's centre; save/restore keeps that rotation off the arcs drawn afterwards.
            canvas.save();
            canvas.translate(getWidth() / 2f, getHeight() / 2f);
            canvas.rotate(angle);
            canvas.translate(-getWidth() / 2f, -getHeight() / 2f);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() / 2f) - offset, mBackgroundArcPaint);
            canvas.restore();
            // This requests the next frame, so the rotation continues only while the state stays
            // stopped or not started; other states do not schedule frames themselves.
            this.postInvalidateOnAnimation();

        } else {

            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() / 2f) - offset, mBackgroundArcPaint);
        }

        /*
            Draw hours
         */
        mArcsOuterBoundsRect.set(offset, offset, (getWidth()) - offset, (getHeight()) - offset);
        // The start angle 270 is twelve o'clock. For 6 h 30 min, (6.5 / 24) * 360 gives a 97.5
        // degree sweep.
        canvas.drawArc(mArcsOuterBoundsRect, 270, getHoursProgressAngle(mHours, mMinutes, mSeconds), false, mHoursProgressArcPaint);

        /*
            Update offset with the size of the last arc
         */
        offset = offset + DISTANCE_BETWEEN_ARCS + mWidthClockArc;

        /*
            Draw minutes arc background
         */
        mBackgroundArcPaint.setStrokeWidth(mBackgroundArcPaint.getStrokeWidth() * 0.85f);

        if ((mTimerState == WorkLog.STATE_STOPPED || mTimerState == WorkLog.STATE_NOT_STARTED)) {


            float angle = getMinutesRingRotation(0.15f);

            canvas.save();
            canvas.translate(getWidth() / 2f, getHeight() / 2f);
            canvas.rotate(angle);
            canvas.translate(-getWidth() / 2f, -getHeight() / 2f);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() / 2f) - offset, mBackgroundArcPaint);
            canvas.restore();
            this.postInvalidateOnAnimation();

        } else {

            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() / 2f) - offset, mBackgroundArcPaint);
        }

        /*
            Draw minutes
         */
        mArcsOuterBoundsRect.set(offset, offset, getWidth() - offset, getHeight() - offset);
        // For 15 min 30 s, (15.5 / 60) * 360 gives a 93 degree sweep.
        canvas.drawArc(mArcsOuterBoundsRect, 270, getProgressAngle(mMinutes, mSeconds), false, mMinutesProgressArcPain);

        /*
            Update offset with the size of the last arc
         */
        offset = offset + DISTANCE_BETWEEN_ARCS + mWidthClockArc;

        /*
            Draw seconds arc background
         */
        mBackgroundArcPaint.setStrokeWidth(mBackgroundArcPaint.getStrokeWidth() * 0.7f);
        if ((mTimerState == WorkLog.STATE_STOPPED || mTimerState == WorkLog.STATE_NOT_STARTED)) {

            float angle = getSecondsRingRotation(0.2f);


            canvas.save();
            canvas.translate(getWidth() / 2f, getHeight() / 2f);
            canvas.rotate(angle);
            canvas.translate(-getWidth() / 2f, -getHeight() / 2f);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() / 2f) - offset, mBackgroundArcPaint);
            canvas.restore();
            this.postInvalidateOnAnimation();
        } else {

            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() / 2f) - offset, mBackgroundArcPaint);
        }

        /*
            Draw seconds
         */
        mArcsOuterBoundsRect.set(offset, offset, getWidth() - offset, getHeight() - offset);

        /*
            draw action feedback on tap and hold down
         */
        if (mDownAction && isClickable())
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mArcsOuterBoundsRect.right - (getWidth() / 2f), mSelectorPaint);


        // The seconds arc is drawn after the selector disc so the arc stays on top of it.
        canvas.drawArc(mArcsOuterBoundsRect, 270, getSecondsProgressAngle(mSeconds, mMillis), false, mSecondsProgressArcPaint);

        /*
            Draw timer state string "STARTED" "BREAK" "STOPPED"
         */
        float top = offset + mWidthClockArc;

        // With a 400 px width, a 20 px ring and a 10 px gap, offset is 80, so top is 100, bottom
        // is 300, the state text is 10 px and the time text is 40 px.
        float bottom = (getHeight() - offset) - mWidthClockArc; // bottom text

        mTextPaint.setTextSize(calculateStateTextSize(top, bottom));
        // The x expression reduces to half the width, and the baseline sits one sixteenth of the
        // inner height above bottom.
        canvas.drawText(mTimerStateString, ((getWidth() - offset - offset) / 2) + offset,
                bottom - ((bottom - top) / 16), mTextPaint);

        // The time text is rewritten only for states 1, 2 and 5. In the other states the flag is
        // still cleared, so messages set by updateTimerStateString are not overwritten.
        if (mHasChanged) {

            mHasChanged = false;

            /*
                Draw hours min sec
             */
            if (mTimerState == WorkLog.STATE_RUNNING ||
                    mTimerState == WorkLog.STATE_PAUSED ||
                    mTimerState == 5) {

                // default sizes for the text
                float textTop = offset + mWidthClockArc;
                float textBottom = (getHeight() - offset) - mWidthClockArc;

                setTextSize(TypedValue.COMPLEX_UNIT_PX, calculateTimeTextSize(textTop, textBottom));
                // The float fields are truncated toward zero before being formatted.
                setText(DateUtils.getStringTime((int) mHours, (int) mMinutes, (int) mSeconds));
            }
        }
    }

    private float getHoursRingRotation(float incr) {

        // With a positive increment the modulo wraps the angle back into [0, 360).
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

        // square view sized after the width spec
        int measuredWidth = measure(widthMeasureSpec);

        // Both dimensions take the value measure returns for the width spec, so the view is square
        // and the height spec is ignored.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    public float getHours(){
        return mHours;
    }

    public float getMinutes(){
        return mMinutes;
    }

    public float getSeconds(){
        return mSeconds;
    }

    public float getMillis() {
        return mMillis;
    }

    /**
     * This does not change the label or redraw; call updateTimerStateString afterwards.
     */
    public void setTimerState(int timerState) {
        mTimerState = timerState;
    }

    /**
     * States without a case, such as 5, leave the previous label in place.
     */
    public void updateTimerStateString() {

        switch (mTimerState) {

            case WorkLog.STATE_NOT_STARTED: {

                mTimerStateString = "";
                // The message size is 0.6 of the width divided by 8, e.g. 30 px on a 400 px view;
                // before layout the width is 0, so the size is 0.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ((getWidth() - (getWidth() * 4 / 20f) * 2) / 8));
                setText(R.string.ready_for_work);

                break;
            }
            case WorkLog.STATE_RUNNING: {

                mTimerStateString = "STARTED";
                break;
            }
            case WorkLog.STATE_PAUSED: {

                mTimerStateString = "BREAK";
                break;
            }
            case WorkLog.STATE_STOPPED: {

                mTimerStateString = "STOPPED";

                setTextSize(TypedValue.COMPLEX_UNIT_PX, ((getWidth() - (getWidth() * 4 / 20f) * 2) / 8));
                setText(R.string.great_job);

                break;
            }
        }
    }

    /**
     * This does not request a redraw; the new values appear on the next onDraw.
     */
    public void set(float hours, float minutes, float seconds, float millis) {

        mHours = hours;
        mMinutes = minutes;
        mSeconds = seconds;
        mMillis = millis;

        mHasChanged = true;
    }

    /**
     * @param topBound     Top padding
     * @param bottomBound  Bottom padding
     * @return the final text size of arc depends on arc size
     */
    private float calculateStateTextSize(float topBound, float bottomBound) {

        // The state word is one twentieth of the inner height, a quarter of the time text's size.
        return (bottomBound - topBound) / 20;
    }

    /**
     * @param topBound     Top padding
     * @param bottomBound  Bottom padding
     * @return the final text size of time HH:mm:ss depends on arc size
     */
    private float calculateTimeTextSize(float topBound, float bottomBound) {

        return (bottomBound - topBound) / 5;
    }

    private int measure(int measureSpec) {

        return measureSpec;
    }

    public float getHoursProgressAngle(float hours, float minutes, float seconds) {

        // Values past 24 h give sweeps over 360 degrees, which drawArc shows as a full ring.
        float result = (hours + (minutes / 60) + (seconds / 3600)) / 24;
        result = result * 360;
        return result;
    }

    public float getProgressAngle(float minutes, float seconds) {

        float result = (minutes + (seconds / 60)) / 60;
        result = result * 360;
        return result;
    }

    public float getSecondsProgressAngle(float seconds, float milliseconds) {

        // For 30 s 500 ms, (30.5 / 60) * 360 gives a 183 degree sweep.
        float result = (seconds + (milliseconds / 1000)) / 60;
        result = result * 360;
        return result;
    }
}
