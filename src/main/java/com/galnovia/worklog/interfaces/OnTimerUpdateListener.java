/*
 * Receives the remaining milliseconds on each timer tick, and a call when the timer finishes.
 */
package com.galnovia.worklog.interfaces;

public interface OnTimerUpdateListener {
    void onTimerUpdate(long millisUntilFinished);

    void onTimerFinish();
}
