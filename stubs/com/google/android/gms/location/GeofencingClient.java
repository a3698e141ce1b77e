/*
 * Stand-in for Google Play services' GeofencingClient (com.google.android.gms.location): the
 * geofences of the app are watched against android.location.LocationManager's GPS and network
 * fixes, and each enter or exit is sent to the geofence's PendingIntent with the extras that
 * GeofencingEvent.fromIntent reads.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeofencingClient {
    /**
     * The geofences of the process, as Play services keeps them outside the app.
     */
    private static GeofenceMonitor sMonitor;

    private final Context mContext;
    private final LocationManager mLocationManager;

    GeofencingClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Fails with GEOFENCE_NOT_AVAILABLE while location is turned off. A geofence replaces an
     * earlier one with the same request id.
     */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (!GeofenceMonitor.isLocationOn(mLocationManager))
            return Tasks.forException(new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)));
        getMonitor().add(request, pendingIntent);
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        getMonitor().remove(requestIds);
        return Tasks.forResult(null);
    }

    private GeofenceMonitor getMonitor() {
        synchronized (GeofencingClient.class) {
            if (sMonitor == null || sMonitor.mLocationManager != mLocationManager)
                sMonitor = new GeofenceMonitor(mContext, mLocationManager);
            return sMonitor;
        }
    }

    private static final class GeofenceMonitor implements LocationListener {
        private final Context mContext;
        private final LocationManager mLocationManager;
        private final Map<String, Entry> mEntries = new LinkedHashMap<>();
        private boolean mListening;

        GeofenceMonitor(Context context, LocationManager locationManager) {
            mContext = context;
            mLocationManager = locationManager;
        }

        static boolean isLocationOn(LocationManager locationManager) {
            for (String provider : FusedLocationProviderClient.getProviders(locationManager, true))
                if (locationManager.isProviderEnabled(provider))
                    return true;
            return false;
        }

        /**
         * Also checks the new geofences at once against the newest known fix, for the initial
         * trigger.
         */
        void add(GeofencingRequest request, PendingIntent pendingIntent) {
            for (Geofence geofence : request.mGeofences)
                mEntries.put(geofence.getRequestId(), new Entry(geofence, pendingIntent, request.mInitialTrigger));
            if (!mListening) {
                for (String provider : FusedLocationProviderClient.getProviders(mLocationManager, true))
                    mLocationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
                mListening = true;
            }
            Location location = FusedLocationProviderClient.getNewestLastKnownLocation(mLocationManager);
            if (location != null)
                onLocationChanged(location);
        }

        void remove(List<String> requestIds) {
            mEntries.keySet().removeAll(requestIds);
            stopWhenEmpty();
        }

        /**
         * The first fix after adding reports only what the initial trigger asks for; later fixes
         * report each crossing of the circle that the geofence's transition types ask for.
         */
        @Override
        public void onLocationChanged(Location location) {
            List<Pair<PendingIntent, Intent>> events = new ArrayList<>();
            long now = SystemClock.elapsedRealtime();
            for (Iterator<Entry> it = mEntries.values().iterator(); it.hasNext(); ) {
                Entry entry = it.next();
                if (entry.mExpiresAt < now) {
                    it.remove();
                    continue;
                }
                float[] distance = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        entry.mGeofence.mLatitude, entry.mGeofence.mLongitude, distance);
                boolean inside = distance[0] <= entry.mGeofence.mRadius;
                int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                boolean report = entry.mInside == null
                        ? (entry.mInitialTrigger & transition) != 0
                        : entry.mInside != inside;
                entry.mInside = inside;
                if (report && (entry.mGeofence.mTransitionTypes & transition) != 0) {
                    Intent extras = new Intent()
                            .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                            .putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS,
                                    new ArrayList<>(Collections.singletonList(entry.mGeofence.getRequestId())));
                    events.add(Pair.create(entry.mPendingIntent, extras));
                }
            }
            send(events);
            stopWhenEmpty();
        }

        /**
         * Once no provider is on, every geofence is dropped and each PendingIntent gets a
         * GEOFENCE_NOT_AVAILABLE error, as Play services does when location is turned off.
         */
        @Override
        public void onProviderDisabled(String provider) {
            if (isLocationOn(mLocationManager))
                return;
            Set<PendingIntent> pendingIntents = new HashSet<>();
            for (Entry entry : mEntries.values())
                pendingIntents.add(entry.mPendingIntent);
            mEntries.clear();
            List<Pair<PendingIntent, Intent>> events = new ArrayList<>();
            for (PendingIntent pendingIntent : pendingIntents)
                events.add(Pair.create(pendingIntent, new Intent()
                        .putExtra(GeofencingEvent.EXTRA_ERROR_CODE, GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)));
            send(events);
            stopWhenEmpty();
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        private void send(List<Pair<PendingIntent, Intent>> events) {
            for (Pair<PendingIntent, Intent> event : events) {
                try {
                    event.first.send(mContext, 0, event.second);
                } catch (PendingIntent.CanceledException e) {
                    // The app cancelled its PendingIntent: its geofences are no longer wanted.
                    mEntries.values().removeIf(entry -> entry.mPendingIntent.equals(event.first));
                }
            }
        }

        private void stopWhenEmpty() {
            if (mListening && mEntries.isEmpty()) {
                mLocationManager.removeUpdates(this);
                mListening = false;
            }
        }
    }

    private static final class Entry {
        final Geofence mGeofence;
        final PendingIntent mPendingIntent;
        final int mInitialTrigger;
        final long mExpiresAt;
        /**
         * Null until the first fix after adding.
         */
        Boolean mInside;

        Entry(Geofence geofence, PendingIntent pendingIntent, int initialTrigger) {
            mGeofence = geofence;
            mPendingIntent = pendingIntent;
            mInitialTrigger = initialTrigger;
            mExpiresAt = geofence.mExpirationDuration < 0 ? Long.MAX_VALUE
                    : SystemClock.elapsedRealtime() + geofence.mExpirationDuration;
        }
    }
}
