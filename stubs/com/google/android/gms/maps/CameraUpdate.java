/*
 * Stand-in for Google Play services' CameraUpdate (com.google.android.gms.maps): a camera move,
 * either to a point and zoom or to fit bounds into the map view.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MAX_ZOOM = 21f;

    private final CameraPosition mPosition;
    private final LatLngBounds mBounds;
    private final int mPadding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        mPosition = position;
        mBounds = bounds;
        mPadding = padding;
    }

    /**
     * The new camera for a map view of the given size; bounds get the highest zoom (at most
     * MAX_ZOOM) at which they fit inside the view less the padding.
     */
    CameraPosition apply(double widthPx, double heightPx, float density) {
        if (mBounds == null)
            return mPosition;
        double west = Projection.toX(mBounds.southwest.longitude);
        double east = Projection.toX(mBounds.northeast.longitude);
        double north = Projection.toY(mBounds.northeast.latitude);
        double south = Projection.toY(mBounds.southwest.latitude);
        double widthDp = (widthPx - 2 * mPadding) / density;
        double heightDp = (heightPx - 2 * mPadding) / density;
        double scale = Math.min(widthDp / ((east - west) * Projection.TILE_SIZE_DP),
                heightDp / ((south - north) * Projection.TILE_SIZE_DP));
        float zoom = (float) Math.max(0.0, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2.0)));
        LatLng target = new LatLng(Projection.toLatitude((north + south) / 2),
                Projection.toLongitude((west + east) / 2));
        return new CameraPosition(target, zoom);
    }
}
