/*
 * Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common, in
 * play-services-base): the location and maps stand-ins need no Play services on the device, so
 * they are always available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
