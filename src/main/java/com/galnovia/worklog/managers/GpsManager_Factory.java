/*
 * Builds a new GpsManager on each get call from the Context the provider currently returns. Any
 * reuse as a singleton depends on whatever holds the factory, and create is a static shortcut for
 * the constructor.
 */
package com.galnovia.worklog.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GpsManager_Factory implements Factory<GpsManager> {
  private final Provider<Context> contextProvider;

  public GpsManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GpsManager get() {
    return new GpsManager(contextProvider.get());
  }

  public static GpsManager_Factory create(Provider<Context> contextProvider) {
    return new GpsManager_Factory(contextProvider);
  }
}
