/*
 * Restores location reminders after events that drop registered geofences, or switches them off
 * when geofencing can't run. Each broadcast first injects the managers and context. It then acts
 * only if at least one active location reminder exists. Boot, an app update, or a data clear of
 * the Google Play services package re-register each location whose notification flag is set, but
 * only while location mode is on and permission is granted. Otherwise, and also on the
 * geofence-not-available action, every enabled location is switched off and saved, and a warning
 * that links to location settings is posted.
 */
package com.galnovia.worklog.broadcasts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.WorkLogApplication;
import com.galnovia.worklog.domain.GeofenceLocation;
import com.galnovia.worklog.managers.GeofenceLocationManager;
import com.galnovia.worklog.managers.GpsManager;
import com.galnovia.worklog.managers.NotificationRemindersManager;
import com.galnovia.worklog.services.GeofenceTransitionsJobIntentService;

import java.util.List;

import javax.inject.Inject;

public class ReregisterGeofencesBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = ReregisterGeofencesBroadcastReceiver.class.getSimpleName();

    /**
     * These fields are filled by the application component inside onReceive, not at construction,
     * so they stay null until that inject call has run.
     */
    @Inject
    GeofenceLocationManager mGeofenceLocationManager;
    @Inject
    GpsManager mGpsManager;

    @Inject
    Context mContext;

    NotificationManager mNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "GEOLINO: RECEIVED BROADCAST");
        // Injection has to come before the reminder-count check below, because that check reads an
        // injected field.
        WorkLogApplication.getInstance().getComponent().inject(this);

        // With no active reminders every action is ignored, the geofence-not-available one
        // included, so no warning is shown.
        if (mGeofenceLocationManager.getActiveGeofenceLocationReminderCount() > 0) {
            // Each action is tested with its own if. An intent carries one action, so at most one
            // branch runs.
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                    Log.e(TAG, "GEOLINO: PHONE REEBOOTED");
                    reRegisterGeofences();
                }
                if (intent.getAction().equals("android.intent.action.MY_PACKAGE_REPLACED")) {
                    Log.e(TAG, "GEOLINO: My Package Replaced");
                    reRegisterGeofences();
                }
                if (intent.getAction().equals("android.intent.action.PACKAGE_DATA_CLEARED")) {
                    Uri data = intent.getData();
                    Log.e(TAG, "GEOLINO: Google Play data cleared?????????");
                    // Only a data clear of the Google Play services package counts. Its data URI
                    // has the form package:<name>, and clears of any other package pass without
                    // effect.
                    if (data != null && data.toString().equals("package:com.google.android.gms")) {
                        Log.e(TAG, "GEOLINO: Google Play data cleared");
                        reRegisterGeofences();
                    }
                }
                if (intent.getAction().equals(GeofenceTransitionsJobIntentService.ACTION_GEOFENCE_NOT_AVAILABLE)) {
                    Log.e(TAG, "GEOLINO: ACTION_GEOFENCE_NOT_AVAILABLE");
                    manageGeofenceNotAvailableIntent();
                }
            }
        }
    }

    /**
     * Turns the notification flag off for every location that has it on, and saves only the ones
     * it changed. It then warns the user. It is reached from the not-available broadcast and also
     * from reRegisterGeofences when location mode or permission is missing.
     */
    private void manageGeofenceNotAvailableIntent() {
        List<GeofenceLocation> geofenceLocations = mGeofenceLocationManager.getGeofenceLocationList();
        for (GeofenceLocation location : geofenceLocations) {
            if (location.isNotificationEnabled()) {
                location.setNotificationEnabled(false);
                mGeofenceLocationManager.save(location);
            }
        }
        showEnableGpsNotification();
    }

    private void reRegisterGeofences() {
        // Both location mode and the location permission are required. Otherwise nothing is
        // re-registered, the reminders are turned off, and the user is warned.
        if (GpsManager.isGpsEnabled(mContext) && GpsManager.isLocationPermissionGranted(mContext)) {
            Log.e(TAG, "GEOLINO: GEOFENCES RE-REGISTRED");
            List<GeofenceLocation> geofenceLocations = mGeofenceLocationManager.getGeofenceLocationList();

            // Locations whose flag is already off are skipped, so reminders the user turned off
            // stay off after a reboot or update.
            for (final GeofenceLocation location : geofenceLocations) {
                if (location.isNotificationEnabled()) {
                    // A new listener is set before each addGeofence call. Its callbacks work on
                    // the location handed back to them: they write the flag true on success or
                    // false on failure, then save it.
                    mGpsManager.setOnLocationResultListener(new GpsManager.OnLocationResultListener() {
                        @Override
                        public void onGeofenceAddSuccess(GeofenceLocation geofenceLocation) {
                            geofenceLocation.setNotificationEnabled(true);
                            mGeofenceLocationManager.save(geofenceLocation);
                            Log.e(TAG, "onGeofenceAddSuccess: ");
                        }

                        @Override
                        public void onGeofenceAddFailed(GeofenceLocation location) {
                            location.setNotificationEnabled(false);
                            mGeofenceLocationManager.save(location);
                            Log.e(TAG, "onGeofenceAddFailed: ");
                        }
                    });
                    Log.e(TAG, "Add Geofence ");
                    mGpsManager.addGeofence(location);
                }
            }
        } else { // Gps is disabled now or location permission canceled
            manageGeofenceNotAvailableIntent();
        }
    }

    /**
     * Builds the warning and posts it straight through NotificationManager with id 8142. Posting
     * again with the same id replaces the earlier warning instead of adding a second one.
     */
    private void showEnableGpsNotification() {

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0. On those versions the channel's
        // settings, including its lack of sound, govern the notification; older versions use the
        // builder's sound and color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(NotificationRemindersManager.NOTIFICATION_CHANNEL_ID,
                    NotificationRemindersManager.NOTIFICATION_CHANNEL_NAME, importance);
            mChannel.setDescription(NotificationRemindersManager.NOTIFICATION_CHANNEL_DESCRIPTION);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            mChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        String contentText = "Location reminders are now disabled. You need to manually enable them again, but first turn on location mode and allow location permission.";
        // With setAutoCancel(false), the warning stays in the notification shade after it is
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NotificationRemindersManager.NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Location service unavailable")
                .setContentText(contentText)
                .setAutoCancel(false)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(Color.YELLOW)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        Intent gpsSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Tapping opens the system location settings screen. FLAG_CANCEL_CURRENT cancels any
        // earlier PendingIntent with this request code and intent before a new one is made.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                8142, gpsSettingsIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();

        Intent broadcastIntentToPublishNotification = new Intent(mContext, NotificationPublisherBroadcastReceiver.class);
        broadcastIntentToPublishNotification.putExtra(NotificationPublisherBroadcastReceiver.NOTIFICATION_ID, 8142);
        broadcastIntentToPublishNotification.putExtra(NotificationPublisherBroadcastReceiver.NOTIFICATION, notification);
        mNotificationManager.notify(8142, notification);
    }
}
