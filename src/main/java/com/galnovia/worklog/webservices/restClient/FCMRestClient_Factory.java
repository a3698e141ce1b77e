/*
 * Supplies an FCMRestClient on each get() call, building it with whatever Context the held
 * provider returns at that moment; create() only wraps the constructor, so each call gives a
 * separate factory.
 */
package com.galnovia.worklog.webservices.restClient;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FCMRestClient_Factory implements Factory<FCMRestClient> {
  private final Provider<Context> contextProvider;

  public FCMRestClient_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FCMRestClient get() {
    return new FCMRestClient(contextProvider.get());
  }

  public static FCMRestClient_Factory create(Provider<Context> contextProvider) {
    return new FCMRestClient_Factory(contextProvider);
  }
}
