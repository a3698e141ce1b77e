/*
 * Posts a ready-built Notification that arrives inside a broadcast intent, under the id that the
 * same intent carries. The two constants are the extra keys that senders must use.
 */
package com.galnovia.worklog.broadcasts;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationPublisherBroadcastReceiver extends BroadcastReceiver {
    public static String NOTIFICATION_ID = "notification_id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // If the id extra is missing, the id falls back to 0; if the notification extra is
        // missing, the value read is null.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        // Nothing is posted when the notification service can't be obtained.
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }
    }
}
