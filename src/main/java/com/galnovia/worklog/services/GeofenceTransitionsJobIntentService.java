package com.galnovia.worklog.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.activities.MainActivity;
import com.galnovia.worklog.activities.MainActivity_;
import com.galnovia.worklog.broadcasts.NotificationPublisherBroadcastReceiver;
import com.galnovia.worklog.broadcasts.ReregisterGeofencesBroadcastReceiver;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.GeofenceLocationRepository;
import com.galnovia.worklog.domain.GeofenceLocation;
import com.galnovia.worklog.managers.GeofenceLocationManager;
import com.galnovia.worklog.managers.NotificationRemindersManager;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

/**
 * A subclass of {@link JobIntentService} for handling geofence transition
 * events on demand.
 */
public class GeofenceTransitionsJobIntentService extends JobIntentService {

    /**
     * Actions for the broadcast to ReregisterGeofencesBroadcastReceiver, one per error case in
     * sendErrorBroadcast; the receiver tells the errors apart by action.
     */
    public static final String ACTION_GEOFENCE_NOT_AVAILABLE = "ACTION_GEOFENCE_NOT_AVAILABLE";
    public static final String ACTION_TOO_MANY_GEOFENCES = "ACTION_TOO_MANY_GEOFENCES";
    public static final String ACTION_TOO_MANY_PENDING_INTENTS = "ACTION_TOO_MANY_PENDING_INTENTS";
    public static final String ACTION_UNKNOWN_ERROR = "ACTION_UNKNOWN_ERROR";


    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 573;

    private NotificationManager mNotificationManager;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent intent) {
        // JobIntentService expects one fixed job id per service class, so every enqueue here uses
        // JOB_ID and no other service may share it.
        enqueueWork(context, GeofenceTransitionsJobIntentService.class, JOB_ID, intent);
    }

    /**
     * Handles incoming intents.
     *
     * @param intent sent by Location Services.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // This is set on every job before any notification is posted, because
        // showGeofenceNotificatiton reads this field and does not fetch the manager itself.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // An error event has no transition or triggering geofences, so it is only turned into a
        // re-register broadcast.
        if (!geofencingEvent.hasError()) {
            int geofenceTransition = geofencingEvent.getGeofenceTransition();


            // Test that the reported transition was of interest.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                    geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {

                // Get the geofences that were triggered. A single event can trigger
                // multiple geofences.
                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

                // A null or empty list posts nothing; each geofence in the list gets its own
                // lookup and notification.
                if (triggeringGeofences != null && !triggeringGeofences.isEmpty()) {
                    for (Geofence triggeredGeofence : triggeringGeofences) {
                        handleTriggeredGeofence(triggeredGeofence, geofenceTransition);
                    }
                }

            }

        } else {
            // Broadcast the error so the geofences can be re-registered
            sendErrorBroadcast(geofencingEvent.getErrorCode());
            Log.e("GEO", "ERROR");

        }
    }

    private void handleTriggeredGeofence(Geofence triggeredGeofence, int geofenceTransition) {
        if (triggeredGeofence != null) {
            // Request ids must be decimal integer strings, the ids looked up in the database.
            // Otherwise Integer.parseInt throws NumberFormatException and the remaining geofences
            // of this event are not handled.
            int triggeredGeofenceId = Integer.parseInt(triggeredGeofence.getRequestId());

            GeofenceLocationManager geofenceLocationManager = new GeofenceLocationManager(new GeofenceLocationRepository(new DatabaseHelper(this)));
            GeofenceLocation geofenceLocationFromDb = geofenceLocationManager.getGeofenceLocationById(triggeredGeofenceId);

            // A geofence whose location is not found gets no notification.
            if (geofenceLocationFromDb != null) {
                String locationName = geofenceLocationFromDb.getName();
                // For example, "Arriving: " followed by the stored address.
                String geofenceTransitionDetails = getTransitionString(geofenceTransition) +
                        geofenceLocationFromDb.getAddress();

                showGeofenceNotificatiton(locationName, geofenceTransitionDetails, triggeredGeofence.getRequestId());
            }

        }
    }

    /**
     * Every error code ends in exactly one broadcast; codes other than the three listed go out as
     * ACTION_UNKNOWN_ERROR.
     */
    public void sendErrorBroadcast(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                sendBroadcast(new Intent(this, ReregisterGeofencesBroadcastReceiver.class)
                        .setAction(ACTION_GEOFENCE_NOT_AVAILABLE));
                break;
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                sendBroadcast(new Intent(this, ReregisterGeofencesBroadcastReceiver.class)
                        .setAction(ACTION_TOO_MANY_GEOFENCES));
                break;
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                sendBroadcast(new Intent(this, ReregisterGeofencesBroadcastReceiver.class)
                        .setAction(ACTION_TOO_MANY_PENDING_INTENTS));
                break;
            default:
                sendBroadcast(new Intent(this, ReregisterGeofencesBroadcastReceiver.class)
                        .setAction(ACTION_UNKNOWN_ERROR));
                break;
        }
    }


    /**
     * Posts a notification in the notification bar when a transition is detected.
     * If the user clicks the notification, control goes to the MainActivity.
     */
    private void showGeofenceNotificatiton(String locationNameString, String
            geofenceTransitionDetails, String requestId) {


        //the geofence request id, used as notification id and to open that geofence
        int geofenceId = Integer.parseInt(requestId);


        //Create notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one given to NotificationCompat.Builder below. Once
            // the channel exists, creating it again does not change its importance, lights,
            // vibration or sound.
            NotificationChannel notificationChannel = new NotificationChannel(
                    NotificationRemindersManager.NOTIFICATION_CHANNEL_ID,
                    NotificationRemindersManager.NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
            );

            notificationChannel.setDescription(NotificationRemindersManager.NOTIFICATION_CHANNEL_DESCRIPTION);

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // On Android O and later the channel has no sound and its settings override the
            // builder, so the builder's sound plays only on older versions.
            notificationChannel.setSound(null, null);

            // Registering the channel with the notifications manager
            mNotificationManager.createNotificationChannel(notificationChannel);


        }

        // building the notification details
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                this,
                NotificationRemindersManager.NOTIFICATION_CHANNEL_ID)
                .setContentTitle(locationNameString)
                .setContentText(geofenceTransitionDetails)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(geofenceTransitionDetails))
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(Color.YELLOW)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));


        // opening the MainActivity once the notification is clicked
        Intent notificationIntent = new Intent(this, MainActivity_.class);
        // The flags clear any existing task so MainActivity_ starts fresh. The geofence id is also
        // the PendingIntent request code, so each geofence gets its own PendingIntent, and
        // FLAG_CANCEL_CURRENT replaces an earlier one with the same id so its extra is current.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


        // the geofence id is passed to the MainActivity in order to open directly
        // the location
        notificationIntent.putExtra(MainActivity.EXTRA_GEOFENCE_ID, geofenceId);

        // PendingIntent will launch activity if the user selects
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, geofenceId,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);


        // linking the content intent to the notification
        notificationBuilder.setContentIntent(notificationPendingIntent);

        Notification notification = notificationBuilder.build();

        //intent for the notification publisher receiver, carrying the notification and its id
        Intent notificationPublisherIntent = new Intent(this, NotificationPublisherBroadcastReceiver.class);

        notificationPublisherIntent.putExtra(NotificationPublisherBroadcastReceiver.NOTIFICATION_ID, geofenceId);

        notificationPublisherIntent.putExtra(NotificationPublisherBroadcastReceiver.NOTIFICATION, notification);

        // With the geofence id as notification id, a new transition for a geofence replaces its
        // previous notification, while different geofences show separately.
        mNotificationManager.notify(geofenceId, notification);


    }


    /**
     * Gets transition details and returns them as a formatted string.
     *
     * @param geofenceTransition    The ID of the geofence transition.
     */
    private String getTransitionString(int geofenceTransition) {
        // Only ENTER and EXIT reach here from onHandleWork; the trailing space keeps the address
        // apart from the prefix.
        String transitionString;
        switch (geofenceTransition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                transitionString = "Arriving: ";
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                transitionString = "Departing: ";
                break;
            default:
                transitionString = "Unknown ";
                break;
        }
        return transitionString;
    }


}
