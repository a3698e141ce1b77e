/*
 * Supplies GeofenceLocationRepository instances for Dagger: each get call builds a new repository
 * around the DatabaseHelper the provider returns at that moment, and create wraps a provider in a
 * new factory.
 */
package com.galnovia.worklog.dal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeofenceLocationRepository_Factory implements Factory<GeofenceLocationRepository> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public GeofenceLocationRepository_Factory(Provider<DatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public GeofenceLocationRepository get() {
    return new GeofenceLocationRepository(databaseHelperProvider.get());
  }

  public static GeofenceLocationRepository_Factory create(
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new GeofenceLocationRepository_Factory(databaseHelperProvider);
  }
}
