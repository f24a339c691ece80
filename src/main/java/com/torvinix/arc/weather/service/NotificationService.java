/*
 * Keeps a weather notification with id 1122 in step with the first saved address. onHandleIntent
 * runs fetchWeather on the worker thread. fetchWeather loads cached weather for that address and
 * draws it through updateNotification. When that cache is 15 minutes old or more and the network
 * is up, it asks WeatherPresenter for fresh data, with this service as the callback. The worker
 * then spins on weatherRequestPending until onDataReceived, onLocationError or onErrorCode clears
 * it, so the service does not finish before the answer is drawn and saved.
 */
package com.torvinix.arc.weather.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.NetworkUtils;
import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.Currently;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;

import java.util.List;

import com.android.volley.VolleyError;
import unnamed.ErrorReporter;
import unnamed.LocationCache;
import unnamed.Logger;
import androidx.core.app.NotificationManagerCompat;
import unnamed.PreferenceStore;
import unnamed.RequestType;
import unnamed.ResultCallback;
import unnamed.WeatherFormatter;
import unnamed.WeatherPresenter;

public class NotificationService extends IntentService implements ErrorReporter.Listener, ResultCallback {
    /**
     * Shared state: fetchWeather loads it from the cache and onDataReceived replaces it with the
     * parsed answer. updateNotification reads whichever was set last.
     */
    public WeatherEntity weatherEntity;
    /**
     * Volatile because a callback clears it while the worker thread spins reading it; without
     * that, the loop in fetchWeather might never see the change.
     */
    public volatile boolean weatherRequestPending = false;
    public Address currentAddress = new Address();
    /**
     * Label shown beside the temperature, taken from the address's formatted text in fetchWeather.
     */
    public String cityName;
    public NotificationService() {
        super("NotificationService");
    }

    /**
     * Turns the loaded weather into the notification. When the ongoing-notification preference is
     * off it removes id 1122. When the preference is on but no weather is loaded it does nothing,
     * and any earlier notification stays as it was.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void updateNotification(){
        Context context = this;
        if (!PreferenceStore.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING")) {
            NotificationManagerCompat.from(context).cancel(1122);
        } else if (weatherEntity != null) {
            boolean isFahrenheitEnable = PreferenceStore.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE");
            Currently currently = weatherEntity.getCurrently();
            int temperature;
            String subText;
            // negative temperatures are mapped to icon levels above the positive range
            if (isFahrenheitEnable) {
                temperature = (int) Math.round(currently.getTemperature());
                subText = temperature + "\u00b0F (" + WeatherFormatter.getSummaryText(currently.getSummary(),context) + ")";
                // Example: -5°F gives 140 - (-5) = 145 and -130°F gives 270, so negatives take
                // levels 141 to 270 while 0 and above keep their own value. subText was built
                // before this step, so it still reads -5°F.
                if (-130 <= temperature && temperature <= -1) {
                    temperature = 140 - temperature;
                }
            } else {
                temperature = (int) Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature()));
                subText = temperature + "\u00b0C (" + WeatherFormatter.getSummaryText(currently.getSummary(),context) + ")";
                // For Celsius, -1 becomes 61 and -60 becomes 120. Readings below -60°C, or below
                // -130°F above, stay negative.
                if (-60 <= temperature && temperature <= -1) {
                    temperature = 60 - temperature;
                }
            }
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);
            Intent resultIntent = new Intent(context, MainActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tapping the notification opens MainActivity and clears any activities stacked above
            // it if it is already running.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
            Notification.Builder builder = new Notification.Builder(context);
            if (isFahrenheitEnable) {
                // The second argument is the drawable level, so the level-list icon picks its
                // image from the mapped temperature.
                builder.setSmallIcon(R.drawable.temp_image_f, temperature);
            } else {
                builder.setSmallIcon(R.drawable.temp_image_c, temperature);
            }
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            builder.setContent(remoteViews);
            builder.setOngoing(true);

            // The clock text is 24-hour unless the 12-hour preference is set, for example 14:05
            // against 02:05 PM.
            String mTimeNow = WeatherFormatter.formatDateTime(System.currentTimeMillis(), "HH:mm");
            if(isTwelveHourFormat()){
              mTimeNow = WeatherFormatter.formatDateTime(System.currentTimeMillis(), "hh:mm a");
            }
            // One condition icon fills both the large and the small image view.
            int iconId = WeatherFormatter.getWeatherIcon(currently.getSummary(), currently.getIcon(), false);
            remoteViews.setTextViewText(R.id.tv_temperature_second, subText);
            remoteViews.setTextViewText(R.id.tv_address_second, cityName);
            remoteViews.setImageViewResource(R.id.iv_large_weather, iconId);
            remoteViews.setImageViewResource(R.id.iv_small_weather, iconId);
            remoteViews.setTextViewText(R.id.tv_time_system, mTimeNow);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Android 8 and later show no notification without a channel: the ongoing one's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // OngoingNotificationService uses the same channel id, so both services post to
                // one channel. Vibration and sound are off, so each update is silent.
                NotificationChannel channel = new NotificationChannel("weather_forecast_ongoing_notification", "Ongoing Notification", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableVibration(false);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId("weather_forecast_ongoing_notification");
            }
            Notification notification = builder.build();
            // Assigning the field replaces every flag the builder set, leaving FLAG_NO_CLEAR
            // alone, so a clear-all does not remove the notification.
            notification.flags = Notification.FLAG_NO_CLEAR;
            // OngoingNotificationService posts and cancels this same id 1122, so a post from
            // either service replaces the other's notification.
            notificationManager.notify(1122, notification);
        }
    }

  /**
   * Reads the 12-hour choice as a boolean preference. OngoingNotificationService reads the same
   * key as a string instead.
   */
  public boolean isTwelveHourFormat(){
    return PreferenceStore.getInstance().getBoolean("KEY_FORMAT_TIME_12H");
  }

    public void fetchWeather(){
        Context context = this;
        // Reset first, so a missing or empty address list leaves it null and the notification is
        // removed rather than showing an old place.
        currentAddress = null;
        List<Address> addresses = LocationCache.getAddressList(this);
        if(addresses != null && !addresses.isEmpty()){
            currentAddress = addresses.get(0);
        }
        if(currentAddress == null){
            NotificationManagerCompat.from(context).cancel(1122);
            return;
        }
        // An address without coordinates keeps whatever notification exists and fetches nothing.
        if(currentAddress.getGeometry() == null || currentAddress.getGeometry().getLocation() == null){
            return;
        }
        cityName = currentAddress.getFormatted_address();
        final double lat = currentAddress.getGeometry().getLocation().getLat();
        final double lng = currentAddress.getGeometry().getLocation().getLng();
        // get weather db
        weatherEntity = LocationCache.getInstance().getWeather(context, LocationCache.getAddressKey(currentAddress));
        if(weatherEntity != null){
            // update weather ui
            updateNotification();
            // Example: data updated 10 minutes ago gives 600000 ms, under 900000, so the cached
            // view stands and no request goes out. At 20 minutes the cached view is drawn first
            // and a request follows.
            long timeAgo = System.currentTimeMillis() - weatherEntity.getUpdatedTime();
            if(timeAgo < 15 * 60 * 1000){// < 15 mins
                Logger.debug("\nUse data in DB - Data updated: " + WeatherFormatter.formatDateTime(weatherEntity.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                return;
            }
        }
        // start fetching
        if (NetworkUtils.isConnected()) {
            // The flag is set only when a request is started, and before it, so that a callback
            // that comes at once clears it. Otherwise the loop below exits at once.
            weatherRequestPending = true;
            WeatherPresenter weatherPresenter = new WeatherPresenter(RequestType.NOTIFI_TEMP_WEATHER, this);
            weatherPresenter.requestWeather(lat,lng, -1);
        }
        // Blocks the worker thread until a callback clears the flag. IntentService stops itself
        // once onHandleIntent returns, so returning earlier could end the service before the
        // answer arrives.
        while (weatherRequestPending) {
        }
    }

  @Override public void onHandleIntent(Intent intent) {
        // fetch weather data
        fetchWeather();
    }

  @Override public void onDataReceived(RequestType requestType, String response, String urlRequest) {
        // Only NOTIFI_TEMP_WEATHER answers are drawn and saved, but the flag below is cleared for
        // any type, so the worker is released either way.
        if(requestType.equals(RequestType.NOTIFI_TEMP_WEATHER)){
            weatherEntity = WeatherFormatter.parseWeatherEntity(response);
            // Drawn before the null check. If parsing fails, weatherEntity is now null and
            // updateNotification draws nothing, or cancels the notification when the preference is
            // off.
            updateNotification();
            if(weatherEntity != null){
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                if(this.currentAddress != null){
                    weatherEntity.setAddressFormatted(this.currentAddress.getFormatted_address());
                    // Saved under the address key, so the next fetchWeather finds it and skips the
                    // network for 15 minutes.
                    LocationCache.getInstance().saveWeather(this, LocationCache.getAddressKey(this.currentAddress), weatherEntity);
                }
            }
        }
        weatherRequestPending = false;
    }

  /**
   * Both error callbacks only release the waiting worker; the notification keeps its last drawn
   * state.
   */
  @Override public void onLocationError(VolleyError errorInfo) {
        weatherRequestPending = false;
    }

  @Override public void onErrorCode(RequestType requestType, int errorCode, String errorMessage) {
        weatherRequestPending = false;
    }
}
