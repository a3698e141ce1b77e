/*
 * Stand-in for Firebase Analytics, which these machines lack: there is no Firebase project to send
 * events to, so events go to logcat only.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = FirebaseAnalytics.class.getSimpleName();

    private static FirebaseAnalytics mInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FirebaseAnalytics();
        }
        return mInstance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }
}
