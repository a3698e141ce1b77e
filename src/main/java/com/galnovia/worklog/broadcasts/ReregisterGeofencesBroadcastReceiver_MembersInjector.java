/*
 * Sets the three injected fields of ReregisterGeofencesBroadcastReceiver from Dagger providers.
 * The constructor, or create, stores one provider per field. injectMembers then calls get on each
 * provider and passes the value to the matching static setter, which writes the package-private
 * field directly.
 */
package com.galnovia.worklog.broadcasts;

import android.content.Context;

import com.galnovia.worklog.managers.GeofenceLocationManager;
import com.galnovia.worklog.managers.GpsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReregisterGeofencesBroadcastReceiver_MembersInjector implements MembersInjector<ReregisterGeofencesBroadcastReceiver> {
  private final Provider<GeofenceLocationManager> mGeofenceLocationManagerProvider;

  private final Provider<GpsManager> mGpsManagerProvider;

  private final Provider<Context> mContextProvider;

  public ReregisterGeofencesBroadcastReceiver_MembersInjector(
      Provider<GeofenceLocationManager> mGeofenceLocationManagerProvider,
      Provider<GpsManager> mGpsManagerProvider,
      Provider<Context> mContextProvider) {
    this.mGeofenceLocationManagerProvider = mGeofenceLocationManagerProvider;
    this.mGpsManagerProvider = mGpsManagerProvider;
    this.mContextProvider = mContextProvider;
  }

  /**
   * Does the same as the constructor, returned as a MembersInjector for callers that work with
   * that interface.
   */
  public static MembersInjector<ReregisterGeofencesBroadcastReceiver> create(
      Provider<GeofenceLocationManager> mGeofenceLocationManagerProvider,
      Provider<GpsManager> mGpsManagerProvider,
      Provider<Context> mContextProvider) {
    return new ReregisterGeofencesBroadcastReceiver_MembersInjector(mGeofenceLocationManagerProvider, mGpsManagerProvider, mContextProvider);
  }

  @Override
  public void injectMembers(ReregisterGeofencesBroadcastReceiver instance) {
    // Fields are filled in declaration order, each from its own get call. Whether get returns a
    // shared instance depends on how the provider is bound.
    injectMGeofenceLocationManager(instance, mGeofenceLocationManagerProvider.get());
    injectMGpsManager(instance, mGpsManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * The static setters can also be called on their own to set a single field. They assign whatever
   * they are given, null included.
   */
  public static void injectMGeofenceLocationManager(
      ReregisterGeofencesBroadcastReceiver instance, GeofenceLocationManager mGeofenceLocationManager) {
    instance.mGeofenceLocationManager = mGeofenceLocationManager;
  }

  public static void injectMGpsManager(ReregisterGeofencesBroadcastReceiver instance,
      GpsManager mGpsManager) {
    instance.mGpsManager = mGpsManager;
  }

  public static void injectMContext(ReregisterGeofencesBroadcastReceiver instance, Context mContext) {
    instance.mContext = mContext;
  }
}
