/*
 * Creates a fresh GeofenceLocationManager on each get call, from whatever repository the provider
 * returns at that moment. The factory does no caching itself, and create only wraps the provider
 * in a new factory.
 */
package com.galnovia.worklog.managers;

import com.galnovia.worklog.dal.GeofenceLocationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeofenceLocationManager_Factory implements Factory<GeofenceLocationManager> {
  private final Provider<GeofenceLocationRepository> geofenceLocationRepositoryProvider;

  public GeofenceLocationManager_Factory(
      Provider<GeofenceLocationRepository> geofenceLocationRepositoryProvider) {
    this.geofenceLocationRepositoryProvider = geofenceLocationRepositoryProvider;
  }

  @Override
  public GeofenceLocationManager get() {
    return new GeofenceLocationManager(geofenceLocationRepositoryProvider.get());
  }

  public static GeofenceLocationManager_Factory create(
      Provider<GeofenceLocationRepository> geofenceLocationRepositoryProvider) {
    return new GeofenceLocationManager_Factory(geofenceLocationRepositoryProvider);
  }
}
