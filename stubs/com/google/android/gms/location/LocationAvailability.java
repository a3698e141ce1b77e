/*
 * Stand-in for Google Play services' LocationAvailability (com.google.android.gms.location); the
 * fused location stand-in reports no availability changes, so none is ever made.
 */
package com.google.android.gms.location;

public final class LocationAvailability {

    private LocationAvailability() {
    }
}
