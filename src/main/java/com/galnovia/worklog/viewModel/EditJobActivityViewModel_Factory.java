/*
 * Dagger factory that builds a new EditJobActivityViewModel on each get(), asking the
 * WorkLogManager, GeofenceLocationManager and GpsManager providers for their values only at that
 * time. create() wraps the same three providers in a new factory.
 */
package com.galnovia.worklog.viewModel;

import com.galnovia.worklog.managers.GeofenceLocationManager;
import com.galnovia.worklog.managers.GpsManager;
import com.galnovia.worklog.managers.WorkLogManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditJobActivityViewModel_Factory implements Factory<EditJobActivityViewModel> {
  private final Provider<WorkLogManager> workLogManagerProvider;

  private final Provider<GeofenceLocationManager> geofenceLocationManagerProvider;

  private final Provider<GpsManager> gpsManagerProvider;

  /**
   * Only stores the providers; nothing is resolved yet.
   */
  public EditJobActivityViewModel_Factory(Provider<WorkLogManager> workLogManagerProvider,
      Provider<GeofenceLocationManager> geofenceLocationManagerProvider,
      Provider<GpsManager> gpsManagerProvider) {
    this.workLogManagerProvider = workLogManagerProvider;
    this.geofenceLocationManagerProvider = geofenceLocationManagerProvider;
    this.gpsManagerProvider = gpsManagerProvider;
  }

  @Override
  public EditJobActivityViewModel get() {
    // The arguments follow the constructor order, and each call gives a view model with no held
    // job.
    return new EditJobActivityViewModel(
        workLogManagerProvider.get(),
        geofenceLocationManagerProvider.get(),
        gpsManagerProvider.get());
  }

  /**
   * Static shortcut that wraps the three providers in a new factory.
   */
  public static EditJobActivityViewModel_Factory create(
      Provider<WorkLogManager> workLogManagerProvider,
      Provider<GeofenceLocationManager> geofenceLocationManagerProvider,
      Provider<GpsManager> gpsManagerProvider) {
    return new EditJobActivityViewModel_Factory(
        workLogManagerProvider, geofenceLocationManagerProvider, gpsManagerProvider);
  }
}
