/*
 * Pairs one date with a total time and a bar-chart proportion in a mutable value object that is
 * read and written through plain getters and setters.
 */
package com.galnovia.worklog.viewModel.ui;

import org.joda.time.DateTime;

public class DateTotalTimeViewModel {

    private long mTotalTime;
    private DateTime mDateTime;
    /**
     * Starts at MIN rather than zero, so an object whose proportion is never set still reports a
     * small nonzero value.
     */
    private double mBarChartProportion = MIN;
    public final static double MIN = 0.005d;

    public DateTotalTimeViewModel(DateTime dateTime, long time) {
        mDateTime = dateTime;
        mTotalTime = time;
    }

    public double getBarChartProportion() {
        return mBarChartProportion;
    }

    public void setBarChartProportion(double proportion) {
        mBarChartProportion = proportion;
    }

    public DateTime getDateTime() {
        return mDateTime;
    }

    public void setDateTime(DateTime dateTime) {
        mDateTime = dateTime;
    }

    public long getTotalTime() {
        return mTotalTime;
    }

    public void setTotalTime(long time) {
        mTotalTime = time;
    }

}
