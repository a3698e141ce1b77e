/*
 * Hands each received intent, unchanged, to GeofenceTransitionsJobIntentService through
 * enqueueWork, which then does the geofence transition work.
 */
package com.galnovia.worklog.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovia.worklog.services.GeofenceTransitionsJobIntentService;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofenceTransitionsJobIntentService.enqueueWork(context, intent);
    }
}
