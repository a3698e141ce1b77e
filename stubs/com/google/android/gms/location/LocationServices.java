/*
 * Stand-in for Google Play services' LocationServices (com.google.android.gms.location): hands out
 * the fused location and geofencing stand-ins, which work on android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context);
    }
}
