/*
 * Draws a bar chart of total time per day inside a text view, and shows a no-data message instead
 * when there are no bars. setDataSet copies the entries, finds the one with the largest total and
 * builds one vertical path per entry; onSizeChanged rebuilds these paths because their geometry
 * depends on the view's size. An ObjectAnimator drives setPhase, which swaps the bar paint's dash
 * effect so the bars grow from the baseline. onDraw strokes the bars, then adds the baseline, day
 * labels and two dashed guide lines, one at the largest total and one at half of it.
 */
package com.galnovia.worklog.customViews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.viewModel.ui.DateTotalTimeViewModel;

import org.joda.time.DateTimeConstants;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class BarChartView extends AppCompatTextView {
    public static final String TAG = BarChartView.class.getSimpleName();
    private final Context mContext;
    /**
     * The map's insertion order is the left-to-right order of the bars; this class never reads the
     * keys.
     */
    private LinkedHashMap<Integer, DateTotalTimeViewModel> mDataSet;
    private Paint mBarPaint;
    private Paint mLinesPaint;
    private Paint mTextPaint;
    private Path mBarPath;
    private Path mPath;
    /**
     * The entry with the largest total time, set by setDataSet. onDraw reads it only while the map
     * is non-empty.
     */
    DateTotalTimeViewModel mMax;
    /**
     * One dp in pixels, the unit for the line width and the text size.
     */
    private float ONE_DP;
    private Paint mDashPaint;
    /**
     * Sum of all bar lengths, used as both the dash and the gap of the animated effect.
     */
    private float mPathLength;

    public BarChartView(Context context) {
        this(context, null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mDataSet = new LinkedHashMap<>();
        initPainters();
    }

    /**
     * dataSet must hold at least one entry, because Collections.max throws NoSuchElementException
     * on an empty collection.
     */
    public void setDataSet(LinkedHashMap<Integer, DateTotalTimeViewModel> dataSet) {
        mDataSet.clear();
        mDataSet.putAll(dataSet);
        mMax = Collections.max(mDataSet.values(), (lhs, rhs) -> {
            // Compare time.
            if (lhs.getTotalTime() > rhs.getTotalTime()) {
                return 1;
            } else if (lhs.getTotalTime() == rhs.getTotalTime()) {
                return 0;
            }
            return -1;
        });
        // If the largest-total entry has a zero proportion, the map is cleared and initPaths shows
        // the no-data message instead of bars.
        if (mMax.getBarChartProportion() == 0) {
            mDataSet.clear();
        }
        initPaths();
    }

    /**
     * Geometry comes from getWidth and getHeight, so onSizeChanged builds the bars again once the
     * view is laid out or resized.
     */
    private void initPaths() {
        mBarPath.rewind();
        mBarPath.reset();
        if (mDataSet.isEmpty()) {
            setGravity(Gravity.CENTER);
            setText(mContext.getResources().getString(R.string.no_data_to_display));
        } else {
            setText("");
            // Example: a 1200x600 px view with 7 entries gives padding 100, drawable width 1100,
            // partition 157, first bar at x 78, baseline at y 480, text padding 50 and a bar
            // stroke about 52 px wide. Integer division drops remainders.
            int chartPadding = getWidth() / 12;
            int drawableWidth = getWidth() - chartPadding;
            int drawableHeight = getHeight();
            // The map holds at least one entry in this branch, so the division is never by zero.
            int partitionSize = drawableWidth / mDataSet.size();

            int offsetX = partitionSize / 2;
            int offsetY = drawableHeight / 5;
            int chartTextPadding = drawableHeight / 12;
            int currentX = offsetX;
            int currentY = drawableHeight - offsetY;
            mBarPaint.setStrokeWidth(partitionSize / 3f);
            mPathLength = 0;
            for (Map.Entry<Integer, DateTotalTimeViewModel> entry : mDataSet.entrySet()) {
                DateTotalTimeViewModel value = entry.getValue();
                mBarPath.close();
                Path path = new Path();
                path.moveTo(currentX, currentY);
                // A bar's top is the baseline minus its proportion times the usable height. With
                // the example numbers the usable height is 600-50-120 = 430, so proportion 1
                // reaches y 50 and 0.5 reaches y 265. The *100/100 leaves the value unchanged.
                float cy = currentY - (float) ((value.getBarChartProportion() * 100.0 / 100.0) * (drawableHeight - chartTextPadding - offsetY));
                path.lineTo(currentX, cy);

                // Lengths are summed so that a dash of the total length is never shorter than any
                // single bar.
                PathMeasure measure = new PathMeasure(path, false);
                mPathLength += measure.getLength();
                mBarPath.addPath(path);
                currentX += partitionSize;
            }
        }
        mBarPath.close();
        // Animates phase from 1 down to 0 through setPhase. It starts on every call, the no-data
        // case included.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "phase", 1.0f, 0.0f);
        // A full week animates in 600 ms; any other count takes 1200 ms.
        if (mDataSet.size() == DateTimeConstants.DAYS_PER_WEEK) {
            anim.setDuration(600);
        } else
            anim.setDuration(1200);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();
    }

    /**
     * Runs from the constructor, before setDataSet or onDraw, both of which use these paints and
     * paths.
     */
    private void initPainters() {
        ONE_DP = mContext.getResources().getDimension(R.dimen._1_dp);
        float dash = getContext().getResources().getDimension(R.dimen.dimen_stroke_width_dotted_line);

        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint.setColor(getResources().getColor(R.color.color_material_gray_400));
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setDither(true);
        // Guide lines alternate a dash of two stroke widths with a gap of three.
        mDashPaint.setPathEffect(new DashPathEffect(new float[]{dash * 2, dash * 3}, 0));
        mDashPaint.setStrokeWidth(dash);

        mBarPath = new Path();
        mPath = new Path();

        // Set up line painter
        mLinesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinesPaint.setColor(ContextCompat.getColor(mContext, R.color.color_material_gray_600));
        mLinesPaint.setStyle(Paint.Style.STROKE);
        mLinesPaint.setAntiAlias(true);
        mLinesPaint.setStrokeWidth(ONE_DP / 2);

        // Set up text painter
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color2));
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(ONE_DP * 10);

        // Set up bar painter
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPaint.setColor(ContextCompat.getColor(mContext, R.color.arc_seconds));
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setAntiAlias(true);
        mBarPaint.setDither(true);
        mBarPaint.setStrokeCap(Paint.Cap.BUTT); // default: BUTT
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bars are stroked first, so the labels and guide lines draw on top of them.
        if (mBarPath != null) canvas.drawPath(mBarPath, mBarPaint);

        if (!mDataSet.isEmpty()) {
            // Recomputes the same geometry as initPaths so the labels line up under the bars.
            int chartPadding = getWidth() / 12;
            int drawableWidth = getWidth() - chartPadding;
            int drawableHeight = getHeight();
            int partitionSize = drawableWidth / mDataSet.size();
            mBarPaint.setStrokeWidth(partitionSize / 3f);

            int offsetX = partitionSize / 2;
            int offsetY = drawableHeight / 5;
            int chartTextPadding = drawableHeight / 12;
            int currentX = offsetX;
            int currentY = drawableHeight - offsetY;
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawLine(0, currentY, drawableWidth, currentY, mLinesPaint);
            for (Map.Entry<Integer, DateTotalTimeViewModel> entry : mDataSet.entrySet()) {
                DateTotalTimeViewModel value = entry.getValue();
                // Saturday and Sunday labels are gray and regular; weekdays are bold in color2.
                // Both color and typeface are reset for each label because the paint is shared.
                if (value.getDateTime().getDayOfWeek() == DateTimeConstants.SUNDAY || value.getDateTime().getDayOfWeek() == DateTimeConstants.SATURDAY) {
                    mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color_material_gray_500));
                    mTextPaint.setTypeface(Typeface.DEFAULT);
                } else {
                    mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color2));
                    mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
                }
                // A full week shows the locale's short day name. Any other count shows only the
                // first character of that name.
                String dayText = mDataSet.size() == DateTimeConstants.DAYS_PER_WEEK ? value.getDateTime().dayOfWeek().getAsShortText(Locale.getDefault()) : String.valueOf(value.getDateTime().dayOfWeek().getAsShortText(Locale.getDefault()).charAt(0));
                // The label sits halfway into the band below the baseline, lowered by half the
                // text size.
                canvas.drawText(dayText, currentX, currentY + (offsetY / 2f) + (mTextPaint.getTextSize() / 2f), mTextPaint);
                currentX += partitionSize;
            }

            // Dividing by 1000 turns milliseconds into seconds. For example, 27,000,000 ms is
            // 27,000 s, labelled 7 hr and 30 min; minutes are taken modulo 60 and leftover seconds
            // are dropped.
            long seconds = mMax.getTotalTime() / 1000;
            long minutes = (seconds / 60) % 60;
            long hours = seconds / 3600;
            // Top guide line: with baseline 480, text padding 50 and proportion 1, y is 530-480 =
            // 50, level with the top of a full bar.
            float cyMax = (currentY + chartTextPadding) - (float) (currentY * ((mMax.getBarChartProportion() * 100.0) / 100));
            mPath.reset();
            mPath.moveTo(0, cyMax);
            mPath.lineTo(drawableWidth, cyMax);
            canvas.drawPath(mPath, mDashPaint);
            mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color2));
            mTextPaint.setTypeface(Typeface.DEFAULT);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            // Labels start at drawableWidth, left-aligned, inside the right-hand padding strip.
            // Hours sit a quarter of the text size above the line, and minutes three quarters
            // below it.
            canvas.drawText(hours + " hr", drawableWidth, cyMax - (mTextPaint.getTextSize() / 4), mTextPaint);
            canvas.drawText(minutes + " min", drawableWidth, cyMax + (mTextPaint.getTextSize() - mTextPaint.getTextSize() / 4), mTextPaint);

            // The middle guide line is labelled with half the largest total: 27,000,000 ms gives
            // 13,500 s, shown as 3 hr 45 min, drawn at y (480+50)/2 = 265.
            seconds = (mMax.getTotalTime() / 2) / 1000;
            minutes = (seconds / 60) % 60;
            hours = seconds / 3600;
            cyMax = (currentY + chartTextPadding) / 2f;
            mPath.reset();
            mPath.moveTo(0, cyMax);
            mPath.lineTo(drawableWidth, cyMax);
            canvas.drawPath(mPath, mDashPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(hours + " hr", drawableWidth, cyMax - (mTextPaint.getTextSize() / 4), mTextPaint);
            canvas.drawText(minutes + " min", drawableWidth, cyMax + (mTextPaint.getTextSize() - mTextPaint.getTextSize() / 4), mTextPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e(TAG, "onSizeChanged: ");
        // With no data there are no bars to rebuild, and the no-data text needs no geometry.
        if (!mDataSet.isEmpty()) {
            initPaths();
        }
    }

    // Called by the "phase" ObjectAnimator in initPaths().
    @SuppressWarnings({"UnusedDeclaration"})
    public void setPhase(float phase) {
        // Swaps the bar paint's dash effect on each animation frame, then asks for a redraw.
        mBarPaint.setPathEffect(createPathEffect(mPathLength, phase));
        invalidate();
    }

    private static PathEffect createPathEffect(float pathLength, float phase) {
        // Dash and gap both equal the total bar length. Offsetting the pattern by phase times that
        // length starts it in the gap at phase 1, so nothing is drawn, and in the dash at phase 0,
        // so the whole bar shows.
        return new DashPathEffect(new float[]{pathLength, pathLength}, phase * pathLength);
    }
}
