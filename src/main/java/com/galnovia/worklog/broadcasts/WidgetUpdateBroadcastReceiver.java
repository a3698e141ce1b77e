/*
 * Forces a refresh of every WorkLogWidgetProvider widget. updateWidgets fires a broadcast to this
 * receiver through a PendingIntent. onReceive answers with an explicit APPWIDGET_UPDATE broadcast
 * that carries the IDs of the placed widgets.
 */
package com.galnovia.worklog.broadcasts;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galnovia.worklog.widget.WorkLogWidgetProvider;

public class WidgetUpdateBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("BroadcastReceiver", "onStartCommand: ");
        Intent appWidgetAlarm = new Intent(context, WorkLogWidgetProvider.class);
        appWidgetAlarm.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The IDs are looked up again on every broadcast, so widgets added since the last update
        // are included.
        int ids[] = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WorkLogWidgetProvider.class));
        appWidgetAlarm.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(appWidgetAlarm);
    }

    public static void updateWidgets(Context context) {
        Intent intent = new Intent(context, WidgetUpdateBroadcastReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call. A
        // CanceledException is only printed, so no refresh happens that time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }
}
