/*
 * Stand-in for Google Play services' Projection (com.google.android.gms.maps): the visible region
 * of a Web-Mercator map whose world is 256 dp wide at zoom 0, from the camera and the view size.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final double TILE_SIZE_DP = 256.0;

    private final VisibleRegion mVisibleRegion;

    Projection(CameraPosition camera, double widthDp, double heightDp) {
        double world = TILE_SIZE_DP * Math.pow(2.0, camera.zoom);
        double x = toX(camera.target.longitude);
        double top = toY(camera.target.latitude) - heightDp / 2.0 / world;
        double halfWidth = widthDp / 2.0 / world;
        mVisibleRegion = new VisibleRegion(
                new LatLng(toLatitude(top), toLongitude(x - halfWidth)),
                new LatLng(toLatitude(top), toLongitude(x + halfWidth)));
    }

    public VisibleRegion getVisibleRegion() {
        return mVisibleRegion;
    }

    /**
     * Mercator x in [0, 1) from west to east.
     */
    static double toX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /**
     * Mercator y, 0 at the top of the world map and 1 at the bottom.
     */
    static double toY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double toLongitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double toLatitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }
}
