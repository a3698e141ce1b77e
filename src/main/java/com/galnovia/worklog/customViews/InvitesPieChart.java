/*
 * Draws a rotating ring split into two arcs in proportion to the sent and confirmed invite counts,
 * with the view's text in the middle showing a formatted hours, minutes and seconds value.
 * setInvitesNumbers and set store the data, and onDraw reads it and turns each share into degrees.
 * It draws the arcs on a canvas rotated a further 0.3° each frame, then sizes and sets the time
 * text. Every draw posts another frame, so the ring keeps turning while the view is drawn.
 */
package com.galnovia.worklog.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.utils.DateUtils;

public class InvitesPieChart extends AppCompatTextView {

    private final Context mContext;
    private Paint mSendInvitesPaint;

    private Paint mConfirmedInvitesPaint;

    private RectF mPieOuterBoundsRect;

    private float mPieStrokeWidth;

    private int mConfirmedInvitesColor;

    private int mSentInvites;
    private int mConfirmedInstalls;
    /**
     * Shown until set is called.
     */
    private float mHours = 9745;
    private float mMinutes = 45;
    private float mSeconds = 36;
    /**
     * Accumulated ring rotation, kept between 0 and 360 by rotation().
     */
    private float rotationDegrees;

    public InvitesPieChart(Context context) {
        this(context, null);
    }

    public InvitesPieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvitesPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPainters();
    }

    private void initPainters() {
        mPieOuterBoundsRect = new RectF();
        mPieStrokeWidth = mContext.getResources().getDimension(R.dimen.dimen_pie_stroke_width);
        mConfirmedInvitesColor = mContext.getResources().getColor(R.color.color_light_blue);

        mSendInvitesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSendInvitesPaint.setColor(ContextCompat.getColor(mContext, R.color.color_gray_blue));
        mSendInvitesPaint.setStyle(Paint.Style.STROKE);
        mSendInvitesPaint.setAntiAlias(true);
        mSendInvitesPaint.setStrokeWidth(mPieStrokeWidth);
        mSendInvitesPaint.setStrokeCap(Paint.Cap.BUTT);

        mConfirmedInvitesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mConfirmedInvitesPaint.setColor(ContextCompat.getColor(mContext, R.color.color_light_blue));
        mConfirmedInvitesPaint.setStyle(Paint.Style.STROKE);
        mConfirmedInvitesPaint.setAntiAlias(true);
        mConfirmedInvitesPaint.setStrokeWidth(mPieStrokeWidth);
        mConfirmedInvitesPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    public void setInvitesNumbers(int invitesSent, int invitesConfirmed) {
        mSentInvites = invitesSent;
        mConfirmedInstalls = invitesConfirmed;

        // If both counts were zero, each share would be 0/0, which is NaN for floats; using 1 and
        // 1 instead draws two equal 180° halves.
        if (invitesSent == 0 && invitesConfirmed == 0) {
            mSentInvites = 1;
            mConfirmedInstalls = 1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reset on every frame because this paint is switched to white for the separators below.
        mConfirmedInvitesPaint.setColor(mConfirmedInvitesColor);

        // Inset by half the stroke width so the ring's stroke stays inside the view.
        mPieOuterBoundsRect.set(0f + (mSendInvitesPaint.getStrokeWidth() / 2f),
                0f + (mSendInvitesPaint.getStrokeWidth() / 2f),
                getWidth() - (mSendInvitesPaint.getStrokeWidth() / 2f),
                getHeight() - (mSendInvitesPaint.getStrokeWidth() / 2f));

        // With 3 sent and 1 confirmed, the shares are 0.75 and 0.25, so the sent arc sweeps 270°
        // from 0° and the confirmed arc sweeps 90° from 270°.
        float sentInvitesPiePercentage = getPiePercentageForHundredPercentage(getSentInvitesPercentage());
        float confirmedInvitesPiePercentage = getPiePercentageForHundredPercentage(getConfirmedInvitesPercentage());

        float realRotation = rotation(0.3f);

        canvas.save();
        // Rotates around the view's centre by moving the origin there, rotating, and moving it
        // back.
        canvas.translate(getWidth()/2 , getHeight()/2);
        canvas.rotate(realRotation);
        canvas.translate(-getWidth()/2 , -getHeight()/2);

        canvas.drawArc(mPieOuterBoundsRect,
                0,
                sentInvitesPiePercentage,
                false,
                mSendInvitesPaint);

        canvas.drawArc(mPieOuterBoundsRect,
                sentInvitesPiePercentage,
                confirmedInvitesPiePercentage,
                false,
                mConfirmedInvitesPaint);


        mConfirmedInvitesPaint.setColor(Color.WHITE);
        // A thin white separator, 0.3° wide, centred on 0° where the sent arc starts.
        canvas.drawArc(mPieOuterBoundsRect,
                360 - 0.15f ,
                0.3f,
                false,
                mConfirmedInvitesPaint);

        // A second separator centred on the boundary between the two arcs.
        canvas.drawArc(mPieOuterBoundsRect,
                sentInvitesPiePercentage - 0.15f,
                0.3f,
                false,
                mConfirmedInvitesPaint);

        // Requests the next frame so the rotation keeps advancing.
        postInvalidateOnAnimation();
        canvas.restore();

        //get the expected font size with the actual width and height
        float time_size = calculateTimeTextSize(
                0f + (mPieStrokeWidth / 2f) /*padding*/,
                getHeight() - (mPieStrokeWidth / 2f) /*padding*/);
        //set the font size
        setTextSize(time_size);
        // Uses the text size just set, a nineteenth of the height less half the stroke, which
        // setTextSize(float) reads as sp; the stored floats are cut to int before formatting.
        setText(DateUtils.getPieChartFormattedValue((int) mHours, (int) mMinutes, (int) mSeconds));
    }

    private float rotation(float rotationUnit) {
        // Adds one step and wraps with modulo, so 359.9 plus 0.3 gives 0.2.
        return rotationDegrees = (rotationDegrees + rotationUnit) % 360f;
    }

    private float getSentInvitesPercentage() {
        // Sent share of the total; with 3 sent and 1 confirmed it is 0.75.
        return (float) mSentInvites / (mConfirmedInstalls + mSentInvites);
    }

    private float getConfirmedInvitesPercentage() {
        return (float) mConfirmedInstalls / (mSentInvites + mConfirmedInstalls);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Passes the width argument for both dimensions, so the height follows the width.
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    // the fourth value is not used
    public void set(long hours, long minutes, long seconds, long unused) {
        // No redraw is requested here; the continuous frame loop in onDraw picks up the new
        // values.
        mHours = hours;
        mMinutes = minutes;
        mSeconds = seconds;
    }


    private float calculateTimeTextSize(float top, float bottom) {
        // A height of 200 px with a 10 px stroke gives top 5 and bottom 195, so (195 - 5) / 19 =
        // 10.
        return ((bottom - top)) / 19;
    }

    public float getPiePercentageForHundredPercentage(float percentage) {
        // Converts a share from 0 to 1 into degrees, so 0.25 becomes 90.
        return 360.0f * percentage;
    }
}
