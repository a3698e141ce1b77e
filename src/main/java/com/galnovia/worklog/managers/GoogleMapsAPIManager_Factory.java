/*
 * Builds a new GoogleMapsAPIManager on every get call, from a Context and a GoogleMapsClient taken
 * from their providers at that moment. The factory keeps no instance between calls. The static
 * create method only wraps the two providers in a new factory.
 */
package com.galnovia.worklog.managers;

import android.content.Context;

import com.galnovia.worklog.webservices.GoogleMapsClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleMapsAPIManager_Factory implements Factory<GoogleMapsAPIManager> {
  private final Provider<Context> contextProvider;

  private final Provider<GoogleMapsClient> googleMapsClientProvider;

  public GoogleMapsAPIManager_Factory(
      Provider<Context> contextProvider,
      Provider<GoogleMapsClient> googleMapsClientProvider) {
    this.contextProvider = contextProvider;
    this.googleMapsClientProvider = googleMapsClientProvider;
  }

  @Override
  public GoogleMapsAPIManager get() {
    return new GoogleMapsAPIManager(contextProvider.get(), googleMapsClientProvider.get());
  }

  public static GoogleMapsAPIManager_Factory create(
      Provider<Context> contextProvider,
      Provider<GoogleMapsClient> googleMapsClientProvider) {
    return new GoogleMapsAPIManager_Factory(contextProvider, googleMapsClientProvider);
  }
}
