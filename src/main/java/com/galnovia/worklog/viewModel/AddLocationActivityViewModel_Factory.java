/*
 * Dagger factory that builds a new AddLocationActivityViewModel on each get(). It holds one
 * Provider per constructor argument and asks each for its value only when get() runs, so what is
 * injected depends on each provider's own scope. create() is a static shortcut that wraps the same
 * five providers.
 */
package com.galnovia.worklog.viewModel;

import android.content.Context;

import com.galnovia.worklog.dal.SettingsRepository;
import com.galnovia.worklog.managers.GeofenceLocationManager;
import com.galnovia.worklog.managers.GoogleMapsAPIManager;
import com.galnovia.worklog.managers.GpsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddLocationActivityViewModel_Factory implements Factory<AddLocationActivityViewModel> {
  private final Provider<GpsManager> gpsManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<GeofenceLocationManager> geofenceLocationManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<GoogleMapsAPIManager> googleMapsAPIManagerProvider;

  /**
   * Only stores the providers; no dependency is resolved until get() is called.
   */
  public AddLocationActivityViewModel_Factory(Provider<GpsManager> gpsManagerProvider,
      Provider<Context> contextProvider,
      Provider<GeofenceLocationManager> geofenceLocationManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<GoogleMapsAPIManager> googleMapsAPIManagerProvider) {
    this.gpsManagerProvider = gpsManagerProvider;
    this.contextProvider = contextProvider;
    this.geofenceLocationManagerProvider = geofenceLocationManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.googleMapsAPIManagerProvider = googleMapsAPIManagerProvider;
  }

  @Override
  public AddLocationActivityViewModel get() {
    // The providers are read in constructor-parameter order, and a fresh view model is returned
    // each time, so two calls never share listener or geofence state.
    return new AddLocationActivityViewModel(
        gpsManagerProvider.get(),
        contextProvider.get(),
        geofenceLocationManagerProvider.get(),
        settingsRepositoryProvider.get(),
        googleMapsAPIManagerProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike factories for classes with no dependencies, because
   * the providers differ between callers.
   */
  public static AddLocationActivityViewModel_Factory create(
      Provider<GpsManager> gpsManagerProvider,
      Provider<Context> contextProvider,
      Provider<GeofenceLocationManager> geofenceLocationManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<GoogleMapsAPIManager> googleMapsAPIManagerProvider) {
    return new AddLocationActivityViewModel_Factory(
        gpsManagerProvider,
        contextProvider,
        geofenceLocationManagerProvider,
        settingsRepositoryProvider,
        googleMapsAPIManagerProvider);
  }
}
