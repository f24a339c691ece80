/*
 * Posts the daily weather notification when an alarm intent arrives within the first five minutes
 * of its target hour. onHandleIntent checks the hour and a stored day-and-hour flag, then
 * refreshWeather picks a place. That place is either the stored current-location address or the
 * first saved address. The cached weather for that place is shown at once. If the cache is older
 * than 15 minutes and the network is up, a WeatherPresenter request follows. Its result arrives in
 * onDataReceived, which shows the notification again and writes the result back to the cache. The
 * address, weatherEntity and formattedAddress fields carry state between refreshWeather,
 * showNotification and the callback.
 */
package com.torvinix.arc.weather.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.NetworkUtils;
import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.Currently;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;

import java.lang.reflect.Type;

import unnamed.AddressStore;
import com.android.volley.VolleyError;
import unnamed.LocationCache;
import unnamed.ErrorReporter;
import unnamed.Logger;
import androidx.core.app.NotificationManagerCompat;
import unnamed.PreferenceStore;
import unnamed.RequestType;
import unnamed.ResultCallback;
import com.google.gson.reflect.TypeToken;
import unnamed.WeatherFormatter;
import unnamed.WeatherPresenter;

/**
 * Implements both callback interfaces so that it can pass itself to WeatherPresenter and receive
 * its results.
 */
public class AlarmService extends IntentService
        implements ErrorReporter.Listener, ResultCallback {

    public String formattedAddress;
    public WeatherEntity weatherEntity;
    /**
     * Replaced on every refreshWeather call, with null or the chosen place. onDataReceived reads
     * it to decide where to save.
     */
    public Address address = new Address();

    public AlarmService() {
        super("com.torvinix.arc.weather.pro.service.AlarmService");
    }

    public final void refreshWeather() {
        // True means the stored current-location object is used; false means the first entry of
        // the saved address list.
        boolean isCurrentLocation = PreferenceStore.getInstance().getBoolean("KEY_CURRENT_LOCATION");

        Type geoPlaceType = new TypeToken<Address>() {
        }
                .getType();

        // Cleared first so that a callback never saves weather under the place from an earlier
        // run.
        address = null;
        if (isCurrentLocation) {
            address = (Address) AddressStore.getObject("KEY_OBJECT_ADDRESS", geoPlaceType, AlarmService.this);
        } else {
            if (AddressStore.getAddresses(AlarmService.this).size() != 0) {
                address = (Address) AddressStore.getAddresses(AlarmService.this).get(0);
            }
        }

        // With no place, any notification with id 1100, the id used by showNotification, is
        // removed, so stale weather is not left on screen.
        if (null == address) {
            NotificationManagerCompat.from(AlarmService.this).cancel(1100);
        }

        if (address == null) {
            return;
        }

        // A place without coordinates returns without cancelling, so an earlier notification stays
        // up.
        if (address.getGeometry() == null
                || address.getGeometry().getLocation() == null) {
            return;
        }

        formattedAddress = address.getFormatted_address();
        double latitude = address.getGeometry().getLocation().getLat();
        double longitude = address.getGeometry().getLocation().getLng();

        // The cache is keyed by LocationCache.getAddressKey(address), the same key onDataReceived
        // saves under.
        weatherEntity = LocationCache.getInstance().getWeather(this, LocationCache.getAddressKey(address));
        // Shows the cached weather immediately. If nothing is cached, showNotification does
        // nothing.
        showNotification();

        // Cached data younger than 15 minutes is used as is
        if (weatherEntity != null && (System.currentTimeMillis() - weatherEntity.getUpdatedTime()) < 900000L) {
            Logger.log("\nUse data in DB - Data updated: " + WeatherFormatter.formatDateTime(weatherEntity.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
        } else if (NetworkUtils.isConnected()) {
            // The response comes back through onDataReceived tagged with NOTIFI_WEATHER.
            new WeatherPresenter(RequestType.NOTIFI_WEATHER, this).requestWeather(latitude, longitude, 0);
        }
    }

    /**
     * Builds the notification from weatherEntity and formattedAddress, and does nothing when
     * weatherEntity is null.
     */
    public final void showNotification() {

        final Intent appIntent = new Intent(this, MainActivity.class);
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (null != weatherEntity) {

            Currently currently = weatherEntity.getCurrently();
            // The Celsius text is built first and replaced below when the Fahrenheit preference is
            // set. Math.round rounds halves up, so 20.5 shows as 21.
            String notificationText = Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())) + "°C (" +
                    WeatherFormatter.getSummaryText(currently.getSummary(),this) + ")";

            // The preference is read here as a boolean, while DailyNotificationService reads the
            // same key as a string.
            if (PreferenceStore.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE")) {
                notificationText = Math.round(currently.getTemperature()) + "°F (" +
                        WeatherFormatter.getSummaryText(currently.getSummary(),this) + ")";
            }

            int weatherIcon = WeatherFormatter.getWeatherIcon(currently.getSummary(), currently.getIcon(), true);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification;

            int currentApiVersion = android.os.Build.VERSION.SDK_INT;
            // Before Android 8 (O) the builder needs no channel.
            if (currentApiVersion < android.os.Build.VERSION_CODES.O) {
                notification = new Notification.Builder(this)
                        .setContentIntent(PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                        .setContentTitle(formattedAddress)
                        .setContentText(notificationText)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(weatherIcon)
                        .build();
            } else {
                // Android 8 and later show no notification without a channel: the daily one's.
                manager.createNotificationChannel(new NotificationChannel("weather_daily_notification", getString(R.string.txt_notification), NotificationManager.IMPORTANCE_DEFAULT));
                notification = new Notification.Builder(this, "weather_daily_notification")
                        .setContentIntent(PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                        .setContentTitle(formattedAddress)
                        .setContentText(notificationText)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(weatherIcon)
                        .build();
            }

            // The assignment replaces every flag the builder set with auto-cancel alone, so a tap
            // dismisses the notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Reusing id 1100 replaces the cached-data notification with the fresh one instead of
            // adding a second.
            manager.notify(1100, notification);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // Intents without the HOUR_OF_DAY extra are ignored.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("HOUR_OF_DAY")) {

            int alarmHour = intent.getExtras().getInt("HOUR_OF_DAY");
            int currentHour = Integer.parseInt(WeatherFormatter.formatDateTime(System.currentTimeMillis(), "HH"));
            int minutes = Integer.parseInt(WeatherFormatter.formatDateTime(System.currentTimeMillis(), "mm"));

            // The flag prevents a second notification for the same day and hour
            String newNotificationFlag = WeatherFormatter.formatDateTime(System.currentTimeMillis(), "dd/MM/yyyy") + " " + alarmHour;
            // For example, with alarmHour 7, a run at 07:03 passes (3 <= 5), while 07:06 or 08:00
            // is skipped.
            if (alarmHour == currentHour && minutes <= 5) {

                // The flag is written before the refresh, so if the refresh finds no place or the
                // request fails, that hour is not tried again the same day.
                if (!PreferenceStore.getInstance().getString("com.torvinix.arc.weather.pro.DAILY_NOTIFICATION_FLAG", "").equals(newNotificationFlag)) {
                    PreferenceStore.getInstance().putString("com.torvinix.arc.weather.pro.DAILY_NOTIFICATION_FLAG", newNotificationFlag);

                    refreshWeather();
                }
            }
        }
    }

    @Override
    public void onDataReceived(RequestType requestType, String response, String url) {

        // Only responses to the notification request are handled.
        if (requestType.equals(RequestType.NOTIFI_WEATHER)) {

            weatherEntity = WeatherFormatter.parseWeatherEntity(response);
            // Shown before stamping and saving. If parsing yields null, nothing is posted and the
            // cached notification remains.
            showNotification();

            if (null != weatherEntity) {
                // The current time becomes the cache age that refreshWeather compares against
                // 900000 ms on later runs.
                weatherEntity.setUpdatedTime(System.currentTimeMillis());

                // Without a place there is no cache key, so the result is shown but not saved.
                if (address != null) {
                    weatherEntity.setAddressFormatted(address.getFormatted_address());
                    LocationCache.getInstance().saveWeather(this, LocationCache.getAddressKey(address), weatherEntity);
                }
            }
        }
    }

    @Override
    public void onErrorCode(RequestType requestType, int errorCode, String url) {
    }

    @Override
    public void onLocationError(VolleyError errorInfo) {
    }
}
