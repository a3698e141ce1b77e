/*
 * Receives the final start and end dates, in milliseconds, from the range dialog, plus a cancel
 * callback.
 */
package com.galnovia.worklog.fragments.customDateRangePicker;

public interface OnDateRangeSelected {
    void onDateRangeSelected(long firstDate, long secondDate);

    void onCancel();
}
