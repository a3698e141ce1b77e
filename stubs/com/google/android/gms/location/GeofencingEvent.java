/*
 * Stand-in for Google Play services' GeofencingEvent (com.google.android.gms.location): reads the
 * extras that GeofencingClient puts on the intent it sends to the app.
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.EXTRA_ERROR_CODE";
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.EXTRA_REQUEST_IDS";
    private static final int NONE = -1;

    private final int mErrorCode;
    private final int mTransition;
    private final List<Geofence> mTriggeringGeofences = new ArrayList<>();

    private GeofencingEvent(Intent intent) {
        mErrorCode = intent.getIntExtra(EXTRA_ERROR_CODE, NONE);
        mTransition = intent.getIntExtra(EXTRA_TRANSITION, NONE);
        ArrayList<String> requestIds = intent.getStringArrayListExtra(EXTRA_REQUEST_IDS);
        if (requestIds != null)
            for (String requestId : requestIds)
                mTriggeringGeofences.add(new Geofence.Builder().setRequestId(requestId).build());
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return mErrorCode != NONE;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Geofence.GEOFENCE_TRANSITION_ENTER or _EXIT, or -1 for an error event.
     */
    public int getGeofenceTransition() {
        return mTransition;
    }

    /**
     * The triggering geofences, which carry only their request ids.
     */
    public List<Geofence> getTriggeringGeofences() {
        return mTriggeringGeofences;
    }
}
