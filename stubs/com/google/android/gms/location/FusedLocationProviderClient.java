/*
 * Stand-in for Google Play services' FusedLocationProviderClient (com.google.android.gms.location):
 * passes on the fixes of android.location.LocationManager's GPS and network providers.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager mLocationManager;
    private final Map<LocationCallback, LocationListener> mListeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known fix of the providers; the task's result is null when there is none.
     */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(getNewestLastKnownLocation(mLocationManager));
    }

    /**
     * Replaces an earlier request with the same callback. A null looper means the calling
     * thread's looper.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        for (String provider : getProviders(mLocationManager, request.mPriority == LocationRequest.PRIORITY_HIGH_ACCURACY))
            mLocationManager.requestLocationUpdates(provider, request.mInterval, 0f, listener,
                    looper != null ? looper : Looper.myLooper());
        mListeners.put(callback, listener);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = mListeners.remove(callback);
        if (listener != null)
            mLocationManager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    /**
     * The network provider, and the GPS provider first if asked for, among those the device has.
     */
    static List<String> getProviders(LocationManager locationManager, boolean gps) {
        List<String> all = locationManager.getAllProviders();
        List<String> providers = new ArrayList<>();
        if (gps && all.contains(LocationManager.GPS_PROVIDER))
            providers.add(LocationManager.GPS_PROVIDER);
        if (all.contains(LocationManager.NETWORK_PROVIDER))
            providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    static Location getNewestLastKnownLocation(LocationManager locationManager) {
        Location newest = null;
        for (String provider : getProviders(locationManager, true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime()))
                newest = location;
        }
        return newest;
    }
}
