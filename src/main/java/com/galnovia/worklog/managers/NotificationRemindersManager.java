/*
 * Persists notification reminders through NotificationsRepo and schedules or cancels their
 * delivery with AlarmManager. scheduleNotification builds the finished Notification up front,
 * packs it into a broadcast to NotificationPublisherBroadcastReceiver, and sets a wake-up alarm
 * for the reminder's scheduled time. Tapping the notification opens MainActivity_ with the
 * reminder id. The reminder id is the request code of each PendingIntent, so scheduling the same
 * id again replaces the earlier alarm, and cancelNotification targets it by rebuilding the
 * broadcast with that id.
 */
package com.galnovia.worklog.managers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galnovia.worklog.R;
import com.galnovia.worklog.activities.MainActivity;
import com.galnovia.worklog.activities.MainActivity_;
import com.galnovia.worklog.broadcasts.NotificationPublisherBroadcastReceiver;
import com.galnovia.worklog.dal.NotificationsRepo;
import com.galnovia.worklog.domain.NotificationReminder;

import java.util.List;

import javax.inject.Inject;

public class NotificationRemindersManager {

    public static final String NOTIFICATION_CHANNEL_NAME = "WorkLog Notification";
    public static final String NOTIFICATION_CHANNEL_ID = "work_log_notifications";
    public static final String NOTIFICATION_CHANNEL_DESCRIPTION = "Notifications";
    private Context mContext;
    private NotificationManager mNotificationManager;
    private NotificationsRepo mNotificationsRepo;

    @Inject
    public NotificationRemindersManager(Context context, NotificationsRepo notificationsRepo) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationsRepo = notificationsRepo;
    }

    public void saveNotification(NotificationReminder notificationReminder) {
        mNotificationsRepo.saveNotification(notificationReminder);
    }

    public List<NotificationReminder> getAllNotifications() {
        return mNotificationsRepo.getAllNotifications();
    }

    public NotificationReminder getNotificationById(int id) {
        return mNotificationsRepo.getNotificationById(id);
    }

    public void deleteNotificationById(int id) {
        mNotificationsRepo.deleteNotificationById(id);
    }

    /**
     * Rebuilds the broadcast with the same receiver and the reminder id as request code, the pair
     * used when scheduling, and passes it to AlarmManager.cancel; intent extras take no part in
     * PendingIntent matching. The stored reminder stays in the repository; deleteNotificationById
     * removes it separately.
     */
    public void cancelNotification(NotificationReminder notificationReminder) {
        Intent notificationIntent = new Intent(mContext, MainActivity_.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra(MainActivity.EXTRA_NOTIFICATION_REMINDER_ID, notificationReminder.getId());

        Intent notificationPublisher = new Intent(mContext, NotificationPublisherBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, notificationReminder.getId(), notificationPublisher, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    public void scheduleNotification(NotificationReminder notificationReminder) {
        // Notification channels exist only on Android 8.0 (API 26) and later; calling
        // createNotificationChannel again with the same id on each schedule is allowed and keeps
        // the settings the user already chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(NOTIFICATION_CHANNEL_DESCRIPTION);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // On API 26 and later the channel sound governs playback, so the default sound set on
            // the builder below applies only on older versions.
            channel.setSound(null, null);
            mNotificationManager.createNotificationChannel(channel);
        }
        // On versions before API 26 the channel id is ignored and the builder's own sound and
        // color settings apply.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(notificationReminder.getTitle())
                .setContentText(notificationReminder.getContent())
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(notificationReminder.getColor())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        Intent notificationIntent = new Intent(mContext, MainActivity_.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra(MainActivity.EXTRA_NOTIFICATION_REMINDER_ID, notificationReminder.getId());

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so the tap
        // intent always carries the current reminder id.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(mContext, notificationReminder.getId(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();

        // The whole built Notification travels as a Parcelable extra, so its title, text and color
        // are fixed when scheduling; later edits to a reminder need another scheduleNotification
        // call.
        Intent notificationPublisher = new Intent(mContext, NotificationPublisherBroadcastReceiver.class);
        notificationPublisher.putExtra(NotificationPublisherBroadcastReceiver.NOTIFICATION_ID, notificationReminder.getId());
        notificationPublisher.putExtra(NotificationPublisherBroadcastReceiver.NOTIFICATION, notification);
        PendingIntent publisherPendingIntent = PendingIntent
                .getBroadcast(mContext, notificationReminder.getId(), notificationPublisher, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP reads getDateScheduled as wall-clock epoch milliseconds and wakes the device;
        // set is inexact on newer Android versions, so delivery may be deferred. If AlarmManager
        // is unavailable, nothing is scheduled and no error is raised.
        if (alarmManager != null)
            alarmManager.set(AlarmManager.RTC_WAKEUP, notificationReminder.getDateScheduled(), publisherPendingIntent);

    }
}
