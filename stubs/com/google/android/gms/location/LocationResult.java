/*
 * Stand-in for Google Play services' LocationResult (com.google.android.gms.location): the fixes
 * delivered to a LocationCallback in one call, oldest first.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult {
    private final List<Location> mLocations;

    LocationResult(List<Location> locations) {
        mLocations = locations;
    }

    /**
     * The newest fix, or null if there is none.
     */
    public Location getLastLocation() {
        return mLocations.isEmpty() ? null : mLocations.get(mLocations.size() - 1);
    }
}
