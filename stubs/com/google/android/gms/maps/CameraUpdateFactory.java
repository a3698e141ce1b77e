/*
 * Stand-in for Google Play services' CameraUpdateFactory (com.google.android.gms.maps).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, Math.min(zoom, CameraUpdate.MAX_ZOOM)), null, 0);
    }

    /**
     * The padding is in pixels on each side of the map view.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, bounds, padding);
    }
}
