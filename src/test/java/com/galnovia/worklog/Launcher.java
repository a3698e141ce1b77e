package com.galnovia.worklog;

import android.app.Activity;
import android.content.Intent;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way Android does: the activity that the manifest's MAIN/LAUNCHER intent
 * resolves to, created, started and resumed.
 */
public final class Launcher {
    private Launcher() {
    }

    public static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    public static ActivityController<? extends Activity> launch() {
        // Timer tabs that earlier tests left resumed keep their refresh loop on AndroidAnnotations'
        // small shared pool, which would starve later background work.
        BackgroundExecutor.cancelAll("cancellable_task", true);
        Intent launch = launchIntent();
        try {
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
            ShadowLooper.idleMainLooper();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
