/*
 * Keeps the process-wide Application instance in a static field set in onCreate, starts the
 * analytics and ads SDKs at startup, and builds the dependency-injection component lazily on the
 * first getComponent call. getInstance returns null until onCreate has run, so callers such as
 * activities must not use it earlier.
 */
package com.galnovia.worklog;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galnovia.worklog.di.ApplicationComponent;
import com.galnovia.worklog.di.ApplicationModule;
import com.galnovia.worklog.di.DaggerApplicationComponent;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public class WorkLogApplication extends Application {
    private static WorkLogApplication mWorkLogApplication;
    protected ApplicationComponent mApplicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static reference is set before the SDK calls so that anything they trigger can
        // already reach getInstance.
        mWorkLogApplication = this;
        FirebaseAnalytics.getInstance(this);

        //init admob sdk
        MobileAds.initialize(this, initializationStatus -> {
        });


    }

    /**
     * On API 23 and up, night mode clears all UI flags so status-bar icons stay light, and day
     * mode sets the light-status-bar flag for dark icons; below API 23 nothing changes. The
     * context must be an AppCompatActivity or the cast throws.
     */
    public static void setupStatusBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(context.getResources().getBoolean(R.bool.night_mode)){
                ((AppCompatActivity)context).getWindow().getDecorView().setSystemUiVisibility(0);
            } else{
                ((AppCompatActivity)context).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

    }

    public static WorkLogApplication getInstance() {
        return mWorkLogApplication;
    }

    public ApplicationComponent getComponent() {
        // The component is built once and cached, so later calls return the same instance and
        // injected objects share its scope.
        if (mApplicationComponent == null) {
            mApplicationComponent = DaggerApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(this))
                    .build();
        }
        return mApplicationComponent;
    }
}
