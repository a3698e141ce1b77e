/*
 * Measures the width of the map's visible region as the distance between its far-left and
 * far-right corners and formats half of it as a radius in meters or kilometers.
 */
package com.galnovia.worklog.utils;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class MapVisibleRegionUtils {

    private static final String KM = "%.2f km";
    private static final String METERS = "%.2f m";

    private static final float METERS_TO_KM_RATIO = 1000;

    public static String getVisibleWidthRadiusRegionDistanceAsString(GoogleMap googleMap) {

        float radius = getVisibleWidthRegionDistance(googleMap) / 2;

        // Half the width is compared in meters: a 3000 m width gives "1.50 km", an 800 m width
        // gives "400.00 m", with the default locale's decimal separator.
        if (radius < METERS_TO_KM_RATIO) {
            return String.format(Locale.getDefault(), METERS, radius);
        } else {
            return String.format(Locale.getDefault(), KM, radius / METERS_TO_KM_RATIO);
        }
    }

    public static float getVisibleWidthRegionDistance(GoogleMap googleMap) {

        LatLng farLeft = googleMap.getProjection().getVisibleRegion().farLeft;
        LatLng farRight = googleMap.getProjection().getVisibleRegion().farRight;

        // The provider strings are only labels; only the coordinates affect the distance.
        Location locationLeft = new Location("left");
        locationLeft.setLatitude(farLeft.latitude);
        locationLeft.setLongitude(farLeft.longitude);

        Location locationRight = new Location("Right");
        locationRight.setLatitude(farRight.latitude);
        locationRight.setLongitude(farRight.longitude);

        // Location.distanceTo returns meters measured on the WGS84 ellipsoid.
        return locationLeft.distanceTo(locationRight);
    }

}
