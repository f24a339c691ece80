/*
 * On each broadcast, reads the stored ongoing-notification preference and starts the notification
 * service only when it is true; otherwise the broadcast does nothing.
 */
package com.torvinix.arc.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvinix.arc.weather.service.NotificationService;

import unnamed.PreferenceStore;
import unnamed.ServiceLauncher;

public class AlarmOngoingNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The preference is read again on every broadcast, so a change takes effect on the next
        // alarm.
        boolean isOngoingNotification = PreferenceStore.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING");

        if (isOngoingNotification) {

            ServiceLauncher.startService(NotificationService.class);
        }
    }
}
