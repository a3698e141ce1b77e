/*
 * Draws a bar chart of per-day totals on top of a text view. setDataSet copies the caller's map,
 * finds the entry with the largest total time and requests a redraw. onDraw then places one thick
 * vertical stroke per entry across the width minus a right margin, labels each one below a
 * baseline with its weekday, and draws two dashed reference lines for the largest total and half
 * of it, labelled in hours and minutes in that margin. With an empty map the view shows a message
 * as its own text instead.
 */
package com.galnovia.worklog.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.viewModel.ui.DateTotalTimeViewModel;

import org.joda.time.DateTimeConstants;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class BarChartViewOld extends AppCompatTextView {

    private final Context mContext;
    /**
     * The map's insertion order decides the left-to-right order of the bars; setDataSet refills
     * this same instance rather than keeping the caller's map.
     */
    private LinkedHashMap<Integer, DateTotalTimeViewModel> mDataSet;
    /**
     * Holds the entry with the greatest total time; onDraw reads it for the reference lines and
     * their labels, and only setDataSet assigns it.
     */
    DateTotalTimeViewModel mMax;

    private Paint mTextPaint;
    private Paint mLinesPaint;
    private Paint mBarPaint;
    private Paint mDashPaint;
    private Path mPath;

    public BarChartViewOld(Context context) {
        this(context, null);
    }

    public BarChartViewOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChartViewOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.mContext = context;
        this.mDataSet = new LinkedHashMap<>();

        initPainters();
    }


    /**
     * An empty map makes Collections.max throw NoSuchElementException, and by then the view's own
     * map has already been cleared.
     */
    public void setDataSet(LinkedHashMap<Integer, DateTotalTimeViewModel> dataSet) {
        this.mDataSet.clear();
        this.mDataSet.putAll(dataSet);

        // The comparator orders entries by getTotalTime in ascending order, so max returns the
        // entry with the largest total.
        mMax = Collections.max(mDataSet.values(), new Comparator<DateTotalTimeViewModel>() {
            @Override
            public int compare(DateTotalTimeViewModel o1, DateTotalTimeViewModel o2) {
                if (o1.getTotalTime() > o2.getTotalTime()) {
                    return 1;
                } else if (o1.getTotalTime() == o2.getTotalTime()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        invalidate();
    }

    private void initPainters() {
        float dotted_line = getContext().getResources().getDimension(R.dimen.dimen_stroke_width_dotted_line);

        // Dashed reference lines
        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashPaint.setColor(getResources().getColor(R.color.color_pink));
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setDither(true);
        // The dash pattern scales with the stroke width: a 2 px width gives 4 px dashes with 6 px
        // gaps.
        mDashPaint.setPathEffect(new DashPathEffect(new float[]{2 * dotted_line, 3 * dotted_line}, 0));

        mDashPaint.setStrokeWidth(dotted_line);

        mPath = new Path();

        // Lines
        mLinesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinesPaint.setColor(ContextCompat.getColor(mContext, R.color.color_material_gray_600));
        mLinesPaint.setStyle(Paint.Style.STROKE);
        mLinesPaint.setAntiAlias(true);
        // Half of one dp, so the baseline is a hairline.
        mLinesPaint.setStrokeWidth(mContext.getResources().getDimension(R.dimen._1_dp) / 2);

        // Text
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(mContext, R.color.color2));
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The label text size is ten times one dp.
        mTextPaint.setTextSize(mContext.getResources().getDimension(R.dimen._1_dp) * 10);

        // Bars
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPaint.setColor(ContextCompat.getColor(mContext, R.color.arc_seconds));
        // Bars are stroked lines, so the stroke width set in onDraw becomes the bar width, and the
        // butt cap ends each bar flat at its endpoints.
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setAntiAlias(true);
        mBarPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mDataSet.isEmpty()) {

            setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

            setText(mContext.getResources().getString(R.string.no_data_to_display));

            return;
        }


        setText("");

        // For a 1200x600 view with 7 entries: offset 100, w 1100, barSize 157, stroke width 52.33,
        // first bar centre 78, label band 120, extra space 50, baseline at y 480.
        int offset = getWidth() / 12;
        int w = getWidth() - offset;
        int h = getHeight();

        int barSize = w / mDataSet.size();
        mBarPaint.setStrokeWidth((barSize) / 3f);

        int startPos = barSize / 2;
        int bar_text_height = h / 5;
        int bar_extra_space = h / 12;
        int maxHeight = (h - bar_text_height);

        mTextPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawLine(0, maxHeight, w, maxHeight, mLinesPaint);

        // With exactly seven entries each label is the full short day name; for any other count
        // only its first character is drawn.
        boolean write_day_name = mDataSet.size() == DateTimeConstants.DAYS_PER_WEEK;

        for (Map.Entry<Integer, DateTotalTimeViewModel> item : mDataSet.entrySet()) {
            DateTotalTimeViewModel dateTotalTimeViewModel = item.getValue();

            String day_text;

            if (write_day_name) {
                day_text = dateTotalTimeViewModel.getDateTime().dayOfWeek()
                        .getAsShortText(Locale.getDefault());
            } else {
                day_text = String.valueOf(dateTotalTimeViewModel.getDateTime().dayOfWeek()
                        .getAsShortText(Locale.getDefault()).charAt(0));
            }

            // The label baseline sits in the middle of the band below the baseline, moved down by
            // half the text size so the glyphs look centred.
            canvas.drawText(day_text, startPos, bar_text_height / 2 + maxHeight + (mTextPaint.getTextSize() / 2), mTextPaint);
            // The top of a bar is baseline + extra space - baseline * proportion, e.g. 480 + 50 -
            // 480 = 50 for proportion 1. Math.min keeps a small proportion from reaching below the
            // baseline: 0.05 gives 506, which is clamped to 480 and draws nothing.
            canvas.drawLine(startPos, maxHeight, startPos, Math.min(maxHeight,
                    maxHeight + bar_extra_space - (float) (maxHeight * (dateTotalTimeViewModel.getBarChartProportion() * 100.0 / 100.0))), mBarPaint);

            startPos += barSize;
        }

        // Milliseconds are converted to seconds, then split into whole hours and the minutes left
        // over: 5,400,000 ms gives 5400 s, which is 1 hr 30 min.
        long total_time = mMax.getTotalTime()/1000;
        long total_time_minutes = (total_time / 60) % 60;
        long total_time_hours = (total_time / 60) / 60;

        // This uses the same formula as a bar top but without the clamp, so the dashed line lines
        // up with the top of the tallest bar.
        float h_max = (maxHeight + bar_extra_space) - (float) (maxHeight * (mMax.getBarChartProportion() * 100.0 / 100.0));

        mPath.reset();
        mPath.moveTo(0, h_max);
        mPath.lineTo(w, h_max);
        canvas.drawPath(mPath, mDashPaint);

        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // The labels are left-aligned at x = w, so they fall in the right margin that the bars
        // leave free; hours go just above the line and minutes just below it.
        canvas.drawText(total_time_hours + " hr", w, h_max - mTextPaint.getTextSize() / 4, mTextPaint);
        canvas.drawText(total_time_minutes + " min", w, h_max + (mTextPaint.getTextSize() - mTextPaint.getTextSize() / 4), mTextPaint);

        // This is half the largest total; for 5,400,000 ms that is 2700 s, shown as 0 hr 45 min.
        total_time = ((mMax.getTotalTime() / 2) / 1000);
        total_time_minutes = (total_time / 60) % 60;
        total_time_hours = (total_time / 60) / 60;

        // Only the proportion term is halved, so the line sits at (baseline + extra) - baseline *
        // p / 2, e.g. 530 - 240 = 290 for p = 1.
        h_max = (maxHeight + bar_extra_space) - (float) (maxHeight * (mMax.getBarChartProportion() * 100.0 / 100.0)) / 2;

        mPath.reset();
        mPath.moveTo(0, h_max);
        mPath.lineTo(w, h_max);
        canvas.drawPath(mPath, mDashPaint);

        mTextPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(total_time_hours + " hr", w, h_max - mTextPaint.getTextSize() / 4, mTextPaint);
        canvas.drawText(total_time_minutes + " min", w, h_max + (mTextPaint.getTextSize() - mTextPaint.getTextSize() / 4), mTextPaint);
    }
}
