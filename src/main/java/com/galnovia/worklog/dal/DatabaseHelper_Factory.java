/*
 * Dagger factory that hands out DatabaseHelper instances. The constructor and create both just
 * keep the Context provider, and this class itself caches nothing.
 */
package com.galnovia.worklog.dal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new DatabaseHelper from the provided Context.
 */
public final class DatabaseHelper_Factory implements Factory<DatabaseHelper> {
  private final Provider<Context> contextProvider;

  public DatabaseHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseHelper get() {
    // The Context is fetched again on each call rather than stored, so the provider decides which
    // Context each helper gets.
    return new DatabaseHelper(contextProvider.get());
  }

  public static DatabaseHelper_Factory create(Provider<Context> contextProvider) {
    return new DatabaseHelper_Factory(contextProvider);
  }
}
