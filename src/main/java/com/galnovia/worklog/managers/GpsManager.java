/*
 * Wraps the Google Play services location APIs for continuous high-accuracy updates, a one-shot
 * last known location, and adding or removing single geofences, with every result pushed to one
 * registered OnLocationResultListener. Continuous updates take two steps: startLocationUpdates
 * connects the GoogleApiClient, and onConnected then requests updates from the fused provider;
 * once connected, a repeat start requests them directly. The geofence calls check fine-location
 * permission first and report failure to the listener when it is missing, so callers hear back on
 * the permission path as well. Static helpers check the GPS provider, open the system location
 * settings and test fine-location permission without needing an instance.
 */
package com.galnovia.worklog.managers;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.galnovia.worklog.broadcasts.GeofenceBroadcastReceiver;
import com.galnovia.worklog.domain.GeofenceLocation;
import com.galnovia.worklog.utils.PermissionsUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The injector holds a single instance, so the listener, the clients and the cached geofence
 * PendingIntent are shared by every caller, and setting a new listener replaces the previous one
 * for all of them.
 */
@Singleton
public class GpsManager implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = GpsManager.class.getSimpleName();
    /**
     * The fused provider serves both the one-shot last location and the continuous updates
     * delivered to mLocationCallback.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private Context mContext;
    /**
     * The same callback instance is passed to both requestLocationUpdates and
     * removeLocationUpdates, which lets the removal match the registration made earlier.
     */
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    /**
     * Connected only to sequence the first update request through onConnected; the location data
     * itself comes from the fused client.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Single listener that may be null; each callback site checks it, so events that arrive before
     * a listener is set are dropped.
     */
    private OnLocationResultListener mOnLocationResultListener;

    /**
     * Created lazily by getGeofencingClient on the first geofence call.
     */
    private GeofencingClient mGeofencingClient;
    // Get a PendingIntent containing the entry point to the Geofence Broadcast Receiver
    private PendingIntent mGeofencePendingIntent;

    @Inject
    public GpsManager(Context context) {
        mContext = context;
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mContext);
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // High accuracy with a 5000 ms interval, so while updates run the listener gets about one
        // fix every five seconds.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(5000L);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the newest location in the batch is forwarded; any earlier ones in the same
                // result are dropped.
                if (mOnLocationResultListener != null)
                    mOnLocationResultListener.onLocationResult(locationResult.getLastLocation());
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }
        };
    }

    /**
     * Asynchronous: returns at once and reports through onLastKnownLocationResult. Without
     * permission nothing is requested and the listener hears nothing; a null location (none
     * cached) is not reported either, and failures are only logged.
     */
    public void getLastKnownLocation() {
        if (PermissionsUtils.isLocationPermissionGranted(mContext)) {
            mFusedLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null && mOnLocationResultListener != null)
                                mOnLocationResultListener.onLastKnownLocationResult(location);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.e(TAG, "getLastKnownLocation onFailure: ");
                        }
                    });
        }
    }

    /**
     * If the client is not yet connected this only starts the connection, and the request is made
     * later in onConnected. If Play services is unavailable nothing happens and no error reaches
     * the listener.
     */
    public void startLocationUpdates() {
        if (isPlayServicesAvailable(mContext)) {
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            } else {
                requestLocationUpdates();
            }
        }
    }

    /**
     * Disconnects first, so a later startLocationUpdates goes through connect and onConnected
     * again, then removes the callback registration.
     */
    public void stopLocationUpdates() {
        if (isPlayServicesAvailable(mContext)) {
            if (mGoogleApiClient.isConnected())
                mGoogleApiClient.disconnect();
            mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        }
    }

    private void requestLocationUpdates() {
        if (PermissionsUtils.isLocationPermissionGranted(mContext)) {
            // With a null Looper the fused client delivers callbacks on the calling thread, so the
            // caller's thread decides where onLocationResult runs.
            mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Second half of startLocationUpdates: updates are requested only after the client reports
        // it is connected.
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logged; the listener is not told.
        Log.e(TAG, "onConnectionSuspended: ");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logged; the listener is not told, so continuous updates simply do not start.
        Log.e(TAG, "onConnectionFailed: ");
    }

    public void setOnLocationResultListener(OnLocationResultListener listener) {
        this.mOnLocationResultListener = listener;
    }

    /**
     * Any status other than SUCCESS, including one that needs a Play services update, counts as
     * unavailable.
     */
    private boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();

        int result = googleAPI.isGooglePlayServicesAvailable(context);
        return result == ConnectionResult.SUCCESS;
    }

    //region Geofences
    private GeofencingClient getGeofencingClient() {
        if (mGeofencingClient == null)
            mGeofencingClient = LocationServices.getGeofencingClient(mContext);
        return mGeofencingClient;
    }

    /**
     * Removes by request id, the geofence location's id as a string; it has to equal the request
     * id the geofence was built with for the removal to reach it. Missing fine-location permission
     * goes straight to onGeofenceRemoveFailed.
     */
    public void removeGeofence(GeofenceLocation geofenceLocation) {
        boolean permissionFine = ActivityCompat.checkSelfPermission(
                mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (permissionFine)
            getGeofencingClient().removeGeofences(Collections.singletonList(String.valueOf(geofenceLocation.getId())))
                    .addOnSuccessListener(aVoid -> {
                        if (mOnLocationResultListener != null)
                            mOnLocationResultListener.onGeofenceRemoveSuccess(geofenceLocation);

                    })
                    .addOnFailureListener(e -> {
                        if (mOnLocationResultListener != null)
                            mOnLocationResultListener.onGeofenceRemoveFailed(geofenceLocation);
                    });
        else if (mOnLocationResultListener != null)
            mOnLocationResultListener.onGeofenceRemoveFailed(geofenceLocation);
    }

    /**
     * The lint warning for missing permission is suppressed because the fine-location check just
     * below guards the addGeofences call.
     */
    @SuppressWarnings({"MissingPermission"})
    public void addGeofence(GeofenceLocation geofenceLocation) {
        boolean permissionFine = ActivityCompat.checkSelfPermission(
                mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (permissionFine) {
            // Each call registers exactly one geofence, wrapped in a one-element list.
            ArrayList<Geofence> geofenceList = new ArrayList<>();
            geofenceList.add(geofenceLocation.buildGeofence());
            // Every geofence is added with the same cached PendingIntent, so all transitions are
            // broadcast to GeofenceBroadcastReceiver.
            getGeofencingClient().addGeofences(getGeofencingRequest(geofenceList), getGeofenceTransitionPendingIntent())
                    .addOnSuccessListener(aVoid -> {
                        if (mOnLocationResultListener != null) {
                            mOnLocationResultListener.onGeofenceAddSuccess(geofenceLocation);
                        }
                    })
                    .addOnFailureListener(e -> {
                        if (mOnLocationResultListener != null)
                            mOnLocationResultListener.onGeofenceAddFailed(geofenceLocation);
                    });
        } else {
            if (mOnLocationResultListener != null)
                mOnLocationResultListener.onGeofenceAddFailed(geofenceLocation);
        }
    }

    /**
     * Built once with request code 0 and FLAG_UPDATE_CURRENT and then cached, so every addGeofence
     * call passes the same PendingIntent.
     */
    private PendingIntent getGeofenceTransitionPendingIntent() {
        Intent intent = new Intent(mContext, GeofenceBroadcastReceiver.class);
        if (mGeofencePendingIntent == null)
            mGeofencePendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return mGeofencePendingIntent;
    }

    /**
     * Used when requesting to add geofences.
     */
    private GeofencingRequest getGeofencingRequest(ArrayList<Geofence> geofenceList) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
        // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
        // is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(geofenceList);

        // Return a GeofencingRequest.
        return builder.build();
    }
    //endregion

    public interface OnLocationResultListener {
        /**
         * Every method has an empty default, so a listener overrides only the events it needs and
         * the rest are ignored.
         */
        default void onLastKnownLocationResult(Location location) {
        }

        default void onLocationResult(Location location) {
        }

        default void onGeofenceAddSuccess(GeofenceLocation geofenceLocation) {
        }

        default void onGeofenceRemoveSuccess(GeofenceLocation geofenceLocation) {
        }

        default void onGeofenceRemoveFailed(GeofenceLocation geofenceLocation) {
        }

        default void onGeofenceAddFailed(GeofenceLocation geofenceLocation) {
        }
    }

    /**
     * Checks only the GPS provider, not network location, and returns false when the location
     * service cannot be obtained.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null)
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return false;
    }

    /**
     * Opens the system location-source settings screen; the result is not observed, so callers
     * have to re-check with isGpsEnabled afterwards.
     */
    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * The same fine-location check the geofence methods use, offered statically; the last-location
     * and update paths use PermissionsUtils instead.
     */
    public static boolean isLocationPermissionGranted(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
