/*
 * Builds cached state shared by several test classes: Paris as the sole saved address, plus a
 * parsed forecast stored under its address key. It then checks that NotificationService turns that
 * state into an ongoing notification. The forecast JSON carries Fahrenheit values, so tests that
 * read it expect converted Celsius figures.
 */
package com.torvinix.arc.weather.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AddressStore;
import unnamed.LocationCache;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /** 34.5 °F is 1 °C; rounding before converting would give 2. */
    static final String FORECAST = "{\"timezone\":\"Europe/Paris\",\"offset\":\"1\","
            + "\"currently\":{\"time\":1700000000,\"summary\":\"Drizzle\",\"icon\":\"rain\",\"temperature\":34.5,"
            + "\"humidity\":0.81,\"windSpeed\":10,\"windBearing\":90,\"precipProbability\":\"0.4\",\"precipType\":\"rain\"},"
            + "\"hourly\":{\"data\":[{\"time\":1700000000,\"icon\":\"rain\",\"temperature\":34.5}]},"
            + "\"daily\":{\"data\":[{\"time\":1699920000,\"icon\":\"rain\",\"temperatureMin\":30.2,\"moonPhase\":\"0.5\",\"temperatureMax\":41}]}}";

    /** Saves Paris as the only address, with a forecast fetched just now. */
    public static Address cacheParisForecast() {
        Context context = RuntimeEnvironment.getApplication();
        // Turning current location off limits the address list to the stored addresses, so Paris
        // is entry 0.
        PreferenceStore.getInstance().putBoolean("KEY_CURRENT_LOCATION", false);
        Address paris = new Address();
        paris.setFormatted_address("Paris, France");
        paris.insertLocation(48.85, 2.35);
        AddressStore.addAddress(context, paris);
        WeatherEntity weather = new Gson().fromJson(FORECAST, WeatherEntity.class);
        // The JSON has no update time of its own, so the entity is stamped with the current time
        // before it is cached.
        weather.setUpdatedTime(System.currentTimeMillis());
        // getAddressKey gives a stored address its formatted address, here "Paris, France".
        LocationCache.getInstance().saveWeather(context, LocationCache.getAddressKey(paris), weather);
        return paris;
    }

    @Test
    public void ongoingNotificationShowsTheCachedWeatherOnItsChannel() {
        Context context = RuntimeEnvironment.getApplication();
        cacheParisForecast();
        // With the ongoing preference on, the test expects notification 1122 on the ongoing
        // channel.
        PreferenceStore.getInstance().putBoolean("KEY_NOTIFICATION_ONGOING", true);

        // onHandleIntent is called directly with an empty intent, so the work runs synchronously
        // on the test thread.
        Robolectric.buildIntentService(NotificationService.class).create().get().onHandleIntent(new Intent());

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1122);
        assertEquals("weather_forecast_ongoing_notification", notification.getChannelId());
        // Applying the RemoteViews inflates real views whose text can be read.
        View content = notification.contentView.apply(context, null);
        // 34.5 °F becomes (34.5 − 32) × 5/9 ≈ 1.39, shown as 1, followed by the summary in
        // brackets.
        assertEquals("1\u00b0C (Drizzle)", ((TextView) content.findViewById(R.id.tv_temperature_second)).getText().toString());
        assertEquals("Paris, France", ((TextView) content.findViewById(R.id.tv_address_second)).getText().toString());
    }
}
