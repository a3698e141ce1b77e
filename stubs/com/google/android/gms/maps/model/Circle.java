/*
 * Stand-in for Google Play services' Circle (com.google.android.gms.maps.model): a circle that
 * GoogleMap.addCircle put on the map.
 */
package com.google.android.gms.maps.model;

public final class Circle {
    private final CircleOptions mOptions;

    public Circle(CircleOptions options) {
        mOptions = options;
    }

    public void setCenter(LatLng center) {
        mOptions.mCenter = center;
    }

    public void setRadius(double radius) {
        mOptions.mRadius = radius;
    }

    public double getRadius() {
        return mOptions.mRadius;
    }
}
