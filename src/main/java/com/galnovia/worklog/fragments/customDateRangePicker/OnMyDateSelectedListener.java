/*
 * Callbacks from a date page to its host: a picked date with its page index, and the three button
 * actions.
 */
package com.galnovia.worklog.fragments.customDateRangePicker;

public interface OnMyDateSelectedListener {
    void onDateSelected(int fragmentIndex, long millis);
    void onNextClicked();
    void onCancelClicked();
    void onDoneClicked();
}
