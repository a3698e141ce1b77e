/*
 * Drives a repeating 50 ms tick for a listener by running one CountDownTimer whose duration is
 * Long.MAX_VALUE, so it acts as an open-ended ticker. Ticks and finish are forwarded to the single
 * OnTimerUpdateListener when one is set. pauseTimer and stopTimer both cancel the same timer, and
 * startTimer counts again from the full duration.
 */
package com.galnovia.worklog.managers;

import android.os.CountDownTimer;

import com.galnovia.worklog.interfaces.OnTimerUpdateListener;

import javax.inject.Inject;

public class TimerManager {

    public static final String TAG = TimerManager.class.getSimpleName();
    private CountDownTimer mCountDownTimer;

    private OnTimerUpdateListener mOnTimerUpdateListener;

    @Inject
    public TimerManager() {
        mCountDownTimer = new CountDownTimer(Long.MAX_VALUE, 50) {
            public void onTick(long millisUntilFinished) {
                // The value passed is time remaining, not elapsed; elapsed time is Long.MAX_VALUE
                // minus it.
                if (mOnTimerUpdateListener != null)
                    mOnTimerUpdateListener.onTimerUpdate(millisUntilFinished);
            }

            public void onFinish() {
                if (mOnTimerUpdateListener != null)
                    mOnTimerUpdateListener.onTimerFinish();
            }
        };
    }

    public void setOnTimerUpdateListener(OnTimerUpdateListener onTimerUpdateListener) {
        this.mOnTimerUpdateListener = onTimerUpdateListener;
    }

    public void startTimer() {
        mCountDownTimer.start();
    }

    public void pauseTimer() {
        mCountDownTimer.cancel();
    }

    public void stopTimer() {
        mCountDownTimer.cancel();
    }
}
