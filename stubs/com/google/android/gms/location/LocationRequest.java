/*
 * Stand-in for Google Play services' LocationRequest (com.google.android.gms.location): how often
 * and from which providers FusedLocationProviderClient asks for fixes.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    /**
     * GPS as well as network fixes; any other priority uses network fixes only.
     */
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    long mInterval = 60 * 60 * 1000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }
}
