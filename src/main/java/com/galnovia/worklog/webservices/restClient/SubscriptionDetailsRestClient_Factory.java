/*
 * Builds a new SubscriptionDetailsRestClient on each get() call; create() returns the same
 * stateless factory instance every time instead of allocating one per caller.
 */
package com.galnovia.worklog.webservices.restClient;

import dagger.internal.Factory;

public final class SubscriptionDetailsRestClient_Factory implements Factory<SubscriptionDetailsRestClient> {
  private static final SubscriptionDetailsRestClient_Factory INSTANCE = new SubscriptionDetailsRestClient_Factory();

  @Override
  public SubscriptionDetailsRestClient get() {
    return new SubscriptionDetailsRestClient();
  }

  public static SubscriptionDetailsRestClient_Factory create() {
    return INSTANCE;
  }
}
