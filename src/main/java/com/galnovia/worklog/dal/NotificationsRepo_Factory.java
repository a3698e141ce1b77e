/*
 * Supplies NotificationsRepo instances for Dagger from two providers. Each get call asks both
 * providers for their current DatabaseHelper and GeofenceLocationRepository and passes them to a
 * new repository, and create builds the factory from those providers.
 */
package com.galnovia.worklog.dal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsRepo_Factory implements Factory<NotificationsRepo> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<GeofenceLocationRepository> geofenceLocationRepositoryProvider;

  public NotificationsRepo_Factory(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<GeofenceLocationRepository> geofenceLocationRepositoryProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.geofenceLocationRepositoryProvider = geofenceLocationRepositoryProvider;
  }

  @Override
  public NotificationsRepo get() {
    // Whether these instances are shared or new on each call depends on how the two providers are
    // scoped.
    return new NotificationsRepo(
        databaseHelperProvider.get(), geofenceLocationRepositoryProvider.get());
  }

  public static NotificationsRepo_Factory create(
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<GeofenceLocationRepository> geofenceLocationRepositoryProvider) {
    return new NotificationsRepo_Factory(databaseHelperProvider, geofenceLocationRepositoryProvider);
  }
}
