/*
 * Stand-in for Google Play services' VisibleRegion (com.google.android.gms.maps.model): here only
 * the two top corners of the map view.
 */
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLng farLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng farLeft, LatLng farRight) {
        this.farLeft = farLeft;
        this.farRight = farRight;
    }
}
