/*
 * Hands out a fresh GoogleMapsRestClient on every get(), while create() returns one shared
 * factory, which works because the factory keeps no state.
 */
package com.galnovia.worklog.webservices.restClient;

import dagger.internal.Factory;

public final class GoogleMapsRestClient_Factory implements Factory<GoogleMapsRestClient> {
  /**
   * Single factory instance returned by every create() call.
   */
  private static final GoogleMapsRestClient_Factory INSTANCE = new GoogleMapsRestClient_Factory();

  @Override
  public GoogleMapsRestClient get() {
    return new GoogleMapsRestClient();
  }

  public static GoogleMapsRestClient_Factory create() {
    return INSTANCE;
  }
}
