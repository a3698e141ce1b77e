/*
 * A Dagger factory that builds a new GoogleMapsClient on each get call, drawing the rest client
 * from the held provider at that moment.
 */
package com.galnovia.worklog.webservices;

import com.galnovia.worklog.webservices.restClient.GoogleMapsRestClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleMapsClient_Factory implements Factory<GoogleMapsClient> {
  private final Provider<GoogleMapsRestClient> googleMapsRestClientProvider;

  public GoogleMapsClient_Factory(Provider<GoogleMapsRestClient> googleMapsRestClientProvider) {  
    this.googleMapsRestClientProvider = googleMapsRestClientProvider;
  }

  @Override
  public GoogleMapsClient get() {  
    // Calls the provider on every get, so each client is built with whatever rest client the
    // provider returns at that time.
    return new GoogleMapsClient(googleMapsRestClientProvider.get());
  }

  public static GoogleMapsClient_Factory create(Provider<GoogleMapsRestClient> googleMapsRestClientProvider) {  
    return new GoogleMapsClient_Factory(googleMapsRestClientProvider);
  }
}
