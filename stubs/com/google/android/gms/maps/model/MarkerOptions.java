/*
 * Stand-in for Google Play services' MarkerOptions (com.google.android.gms.maps.model).
 */
package com.google.android.gms.maps.model;

/**
 * Setters only store values; unlike Google Maps, markers are never drawn.
 */
public final class MarkerOptions {
    LatLng mPosition;
    boolean mFlat;
    float mAnchorU = 0.5f;
    float mAnchorV = 1f;
    BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        mFlat = flat;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }
}
