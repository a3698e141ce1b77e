/*
 * Stand-in for Google Play services' Marker (com.google.android.gms.maps.model): a marker that
 * GoogleMap.addMarker put on the map.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions mOptions;
    private Object mTag;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public void setPosition(LatLng position) {
        mOptions.mPosition = position;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
