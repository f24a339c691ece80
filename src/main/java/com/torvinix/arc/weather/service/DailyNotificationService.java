/*
 * Posts the daily weather notification as a JobIntentService job, queued through
 * enqueueDailyNotification. onHandleWork acts only within the first 15 minutes of the hour in the
 * HOUR_OF_DAY extra. It acts once per day and hour, using a stored flag. It then resolves a place,
 * shows cached weather at once and, if the cache is older than 15 minutes and the network is up,
 * requests fresh data through WeatherPresenter. That request is started via a Handler.
 * onDataReceived shows the result and saves it to LocationCache. The fields address, weatherEntity
 * and notificationTitle carry state from updateWeather to showNotification and the callback.
 */
package com.torvinix.arc.weather.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.JobIntentService;

import com.blankj.utilcode.util.NetworkUtils;
import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.Currently;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;

import java.lang.reflect.Type;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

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

public class DailyNotificationService extends JobIntentService
        implements ErrorReporter.Listener, ResultCallback {

    /**
     * Holds the day-and-hour key computed by the latest onHandleWork call, for example "dd/MM/yyyy
     * 7".
     */
    public String lastNotificationFlag;
    public String notificationTitle;
    public WeatherEntity weatherEntity;
    public Address address = new Address();

    /**
     * Created with no arguments, so it is bound to the Looper of the thread that builds the
     * service object, which for a service is the main thread.
     */
    public Handler handler = new Handler();

    /**
     * JobIntentService requires every enqueue for a class to use the same job id, here 131. Any
     * exception from enqueueing is printed and dropped, so the job is silently not run.
     */
    public static void enqueueDailyNotification(Context context, Intent intent) {
        try {
            enqueueWork(context, DailyNotificationService.class, 131, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateWeather() {
        boolean isCurrentLocation = PreferenceStore.getInstance().getBoolean("KEY_CURRENT_LOCATION");

        // Cleared first so that a callback never saves weather under a place from an earlier run.
        address = null;
        if (isCurrentLocation) {
            // The TypeToken supplies the generic type AddressStore needs to rebuild the stored
            // Address object.
            Type geoPlaceType = new TypeToken<Address>() {
            }
                    .getType();
            address = (Address) AddressStore.getObject("KEY_OBJECT_ADDRESS", geoPlaceType, this);
        } else {
            // Unlike AlarmService, a null list is checked too, and falls through to the cancel
            // below.
            if (AddressStore.getAddresses(this) != null && AddressStore.getAddresses(this).size() != 0) {
                address = (Address) AddressStore.getAddresses(this).get(0);
            }
        }

        // With no place, notification 1100 is removed so stale weather is not left showing.
        if (null == address) {
            NotificationManagerCompat.from(this).cancel(1100);
        }

        if (address == null) {
            return;
        }

        // Without coordinates this returns without cancelling, so an earlier notification stays
        // up.
        if (address.getGeometry() == null
                || address.getGeometry().getLocation() == null) {
            return;
        }

        notificationTitle = address.getFormatted_address();
        final double latitude = address.getGeometry().getLocation().getLat();
        final double longitude = address.getGeometry().getLocation().getLng();


        // Uses the same cache key that onDataReceived saves under.
        weatherEntity = LocationCache.getInstance().getWeather(this, LocationCache.getAddressKey(address));
        // Shows cached weather at once, and does nothing when the cache is empty.
        showNotification();

        // Cached data younger than 15 minutes is used as is
        if (weatherEntity != null && (System.currentTimeMillis() - weatherEntity.getUpdatedTime()) < 900000L) {
            Logger.log("\nUse data in DB - Data updated: " + WeatherFormatter.formatDateTime(weatherEntity.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
        } else if (NetworkUtils.isConnected()) {
            // Posting moves the start of the request from the job's worker thread to the Handler's
            // thread, the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new WeatherPresenter(RequestType.NOTIFI_WEATHER, DailyNotificationService.this).requestWeather(latitude, longitude, 0);
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void showNotification() {

        // Any exception while building or posting is printed and swallowed, so nothing is shown.
        try {

            final Intent appIntent = new Intent(this, MainActivity.class);
            // CLEAR_TASK, added to the flags AlarmService uses, clears the app's existing task
            // before MainActivity opens.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            if (weatherEntity != null) {

                Currently currently = weatherEntity.getCurrently();

                StringBuilder notificationText = new StringBuilder();
                // The preference is read as a string. Boolean.parseBoolean is true only for "true"
                // in any case, so a missing or other value shows Celsius.
                boolean isFahrenheit = Boolean.parseBoolean(PreferenceStore.getInstance().getString("KEY_FAHRENHEIT_TEMPERATURE"));
                if (isFahrenheit) {
                    // Appending "" adds nothing. The text looks like "72°F (summary)".
                    notificationText.append("")
                            .append(Math.round(currently.getTemperature()))
                            .append("°F").append(" (")
                            .append(WeatherFormatter.getSummaryText(currently.getSummary(),this))
                            .append(")");
                } else {
                    notificationText.append("")
                            .append(Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())))
                            .append("°C").append(" (")
                            .append(WeatherFormatter.getSummaryText(currently.getSummary(),this))
                            .append(")");
                }

                String weatherIcon = currently.getIcon();
                String weatherSummary = currently.getSummary();
                int drawable = WeatherFormatter.getWeatherIcon(weatherSummary, weatherIcon, true);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                Notification notification;

                // The builder starts without a channel. On Android 8 and later the channel id is
                // added below before build.
                Notification.Builder builder = new Notification.Builder(this)
                        .setContentIntent(PendingIntent.getActivity(this, 0, appIntent, PendingIntent.FLAG_CANCEL_CURRENT))
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationText.toString())
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(drawable);


                // Creating a channel whose id already exists is allowed and does not duplicate it,
                // so this can run on every notification.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel notificationChannel = new NotificationChannel("weather_daily_notification", getString(R.string.txt_notification), importance);
                    builder.setChannelId("weather_daily_notification");
                    manager.createNotificationChannel(notificationChannel);
                }

                // The group key lets the system bundle these notifications on Lollipop and later.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String groupKey = "com.torvinix.arc.weather.pro.DailyNotification";
                    builder.setGroup(groupKey);
                }

                notification = builder.build();

                // Assignment leaves auto-cancel as the only flag, so a tap dismisses the
                // notification.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // Id 1100 matches the cancel in updateWeather and replaces any earlier daily
                // notification.
                manager.notify(1100, notification);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("");
    }

    @Override
    public void onHandleWork(Intent intent) {
        // Work without the HOUR_OF_DAY extra is ignored.
        if (intent.getExtras() != null && intent.getExtras().containsKey("HOUR_OF_DAY")) {

            int alarmHour = intent.getExtras().getInt("HOUR_OF_DAY");
            int currentHour = Integer.parseInt(formatDate(System.currentTimeMillis(), "HH"));
            int minutes = Integer.parseInt(formatDate(System.currentTimeMillis(), "mm"));

            // The flag prevents a second notification for the same day and hour
            lastNotificationFlag = formatDate(System.currentTimeMillis(), "dd/MM/yyyy") + " " + alarmHour;
            // For example, with alarmHour 7, runs at 07:00 through 07:15 pass, while 07:16 is
            // skipped.
            if (alarmHour == currentHour && minutes <= 15) {

                // The flag is stored before updateWeather, so a second job in the same window
                // returns here even if the first found no place or no data.
                if (!PreferenceStore.getInstance().getString("com.torvinix.arc.weather.pro.DAILY_NOTIFICATION_FLAG", "").equals(lastNotificationFlag)) {
                    PreferenceStore.getInstance().putString("com.torvinix.arc.weather.pro.DAILY_NOTIFICATION_FLAG", lastNotificationFlag);

                    updateWeather();
                }
            }
        }
    }

    /**
     * Formats epoch milliseconds with a Joda pattern. Without an explicit zone, Joda's print uses
     * the default time zone, so "HH" follows the device clock.
     */
    public final String formatDate(long time, String pattern) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(pattern);
        dateTimeFormatter.withLocale(Locale.ENGLISH);

        return dateTimeFormatter.print(time);
    }

    @Override
    public void onDataReceived(RequestType requestType, String response, String url) {

        if (requestType.equals(RequestType.NOTIFI_WEATHER)) {

            // If parsing yields null, showNotification posts nothing and the cached notification
            // stays.
            weatherEntity = WeatherFormatter.parseWeatherEntity(response);
            showNotification();

            if (null != weatherEntity) {
                // This timestamp is what the 900000 ms freshness check compares against on later
                // runs.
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
