/*
 * Handles clock broadcasts by refreshing widgets and the ongoing notification. Every broadcast,
 * whatever its action, triggers one widget refresh on a new thread. A time tick triggers a second
 * refresh, only when WeatherFormatter.isRefreshAllowed agrees. The custom
 * "REFRESH_ONGOING_NOTIFICATION" action queues work for OngoingNotificationService instead.
 */
package com.torvinix.arc.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvinix.arc.weather.service.OngoingNotificationService;

import unnamed.Logger;
import unnamed.WeatherFormatter;

public class ClockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Logger.debug("ON_TICK");
        // A new thread keeps the refresh off the thread that runs onReceive. It runs before the
        // action is checked, so it also happens for actions that match neither branch below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeatherFormatter.refreshWidgets(context);
            }
        }).start();

        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {

            if (WeatherFormatter.isRefreshAllowed(context)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WeatherFormatter.refreshWidgets(context);
                    }
                }).start();
            }

        } else if (TextUtils.equals(intent.getAction(), "REFRESH_ONGOING_NOTIFICATION")) {

            // A bare Intent is enough here, because the service is given no extras from this
            // receiver.
            OngoingNotificationService.enqueueWork(context, new Intent());
        }
    }

}
