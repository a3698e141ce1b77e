/*
 * Stand-in for Google Play services' GeofencingRequest (com.google.android.gms.location): the
 * geofences to add and which transition to report for where the device already is.
 */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingRequest {
    /**
     * Equal to Geofence.GEOFENCE_TRANSITION_ENTER, which GeofencingClient relies on.
     */
    public static final int INITIAL_TRIGGER_ENTER = 1;

    final List<Geofence> mGeofences;
    final int mInitialTrigger;

    private GeofencingRequest(Builder builder) {
        mGeofences = builder.mGeofences;
        mInitialTrigger = builder.mInitialTrigger;
    }

    public static final class Builder {
        private final List<Geofence> mGeofences = new ArrayList<>();
        private int mInitialTrigger = INITIAL_TRIGGER_ENTER;

        public Builder setInitialTrigger(int initialTrigger) {
            mInitialTrigger = initialTrigger;
            return this;
        }

        public Builder addGeofences(List<Geofence> geofences) {
            mGeofences.addAll(geofences);
            return this;
        }

        public GeofencingRequest build() {
            return new GeofencingRequest(this);
        }
    }
}
