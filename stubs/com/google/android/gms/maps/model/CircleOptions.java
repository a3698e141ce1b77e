/*
 * Stand-in for Google Play services' CircleOptions (com.google.android.gms.maps.model).
 */
package com.google.android.gms.maps.model;

import android.graphics.Color;

/**
 * Setters only store values; unlike Google Maps, circles built from these options are never drawn
 * here.
 */
public final class CircleOptions {
    LatLng mCenter;
    double mRadius;
    float mStrokeWidth = 10f;
    int mStrokeColor = Color.BLACK;
    int mFillColor = Color.TRANSPARENT;
    boolean mClickable;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    /**
     * The radius in metres.
     */
    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions clickable(boolean clickable) {
        mClickable = clickable;
        return this;
    }
}
