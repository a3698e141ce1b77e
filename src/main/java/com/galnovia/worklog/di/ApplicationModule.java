/*
 * Supplies the Application given at construction as both the Context and the Application binding,
 * so injected Context is application-wide.
 */
package com.galnovia.worklog.di;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule {

    private final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    /**
     * This is unscoped, yet every call returns the same stored instance.
     */
    @Provides
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return mApplication;
    }
}
