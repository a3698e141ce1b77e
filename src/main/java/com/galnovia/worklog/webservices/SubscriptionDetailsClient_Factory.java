/*
 * A Dagger factory for SubscriptionDetailsClient. create wraps a provider of the rest client, and
 * each get call builds a new client from the value the provider returns then.
 */
package com.galnovia.worklog.webservices;

import com.galnovia.worklog.webservices.restClient.SubscriptionDetailsRestClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionDetailsClient_Factory implements Factory<SubscriptionDetailsClient> {
  private final Provider<SubscriptionDetailsRestClient> subscriptionDetailsRestClientProvider;

  public SubscriptionDetailsClient_Factory(Provider<SubscriptionDetailsRestClient> subscriptionDetailsRestClientProvider) {  
    this.subscriptionDetailsRestClientProvider = subscriptionDetailsRestClientProvider;
  }

  @Override
  public SubscriptionDetailsClient get() {  
    // Every get builds a new client, and with it a new Retrofit instance and a service proxy that
    // has not yet been created.
    return new SubscriptionDetailsClient(subscriptionDetailsRestClientProvider.get());
  }

  /**
   * A static entry point that does the same as calling the constructor with the same provider.
   */
  public static SubscriptionDetailsClient_Factory create(Provider<SubscriptionDetailsRestClient> subscriptionDetailsRestClientProvider) {  
    return new SubscriptionDetailsClient_Factory(subscriptionDetailsRestClientProvider);
  }
}
