/*
 * Shows the ongoing weather notification, id 1122, with a refresh button, run as queued work under
 * job id 121. onHandleWork calls fetchWeather, which takes the first saved address and draws any
 * cached weather with the refresh spinner showing. When the cache is missing or 15 minutes old,
 * fetchWeather posts a WeatherPresenter request to the handler, and onHandleWork then spins while
 * refreshing is true. The refreshing flag is cleared by delayed runnables, by the data callback or
 * by the error path, mostly followed by a redraw. It therefore both switches the spinner off and
 * ends the wait.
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
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.google.android.utils.language.LBaseJobIntentService;
import com.torvinix.arc.weather.activities.SettingActivity;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.Currently;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.receiver.ClockReceiver;

import java.util.List;

import com.android.volley.VolleyError;
import unnamed.ErrorReporter;
import unnamed.LocaleHelper;
import unnamed.LocationCache;
import unnamed.Logger;
import androidx.core.app.NotificationManagerCompat;
import unnamed.PreferenceStore;
import unnamed.RequestType;
import unnamed.ResultCallback;
import unnamed.WeatherFormatter;
import unnamed.WeatherPresenter;

public class OngoingNotificationService extends LBaseJobIntentService implements ErrorReporter.Listener, ResultCallback {

    public WeatherEntity weatherEntity;
    public Address currentAddress = new Address();
    public String addressName;
    /**
     * Created when the service is constructed, which Android does on the main thread, so posted
     * runnables run there while onHandleWork waits on its own worker thread.
     */
    public Handler handler = new Handler();
    /**
     * Volatile because main-thread runnables clear it while the worker spins on it. It also
     * decides whether the refresh button or its animation is visible.
     */
    public volatile boolean refreshing = false;

  public boolean isTwelveHourFormat(){
    // The value is stored as a string, so only "true", in any letter case, counts as true, and
    // null gives false.
    return Boolean.parseBoolean(PreferenceStore.getInstance().getString("KEY_FORMAT_TIME_12H"));
  }

    /**
     * Draws the notification from weatherEntity, addressName and refreshing, or cancels it when
     * the ongoing notification is turned off. Any exception is logged, and the previously posted
     * notification stays.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void updateNotification() {
      try {
        if(!WeatherFormatter.isOngoingNotificationEnabled()){
          NotificationManagerCompat.from(this).cancel(1122);
          return;
        }
          // The wrapped context is used only for the summary text; the builder, the views and the
          // intents use the service itself.
          Context context = LocaleHelper.wrap(this);
          Notification.Builder builder = new Notification.Builder(this);
          RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_custom_notification);
          String timeNowFormat = WeatherFormatter.formatDateTime(System.currentTimeMillis(), "HH:mm");
          if(isTwelveHourFormat()){
            timeNowFormat = WeatherFormatter.formatDateTime(System.currentTimeMillis(), "hh:mm a");
          }
          remoteViews.setTextViewText(R.id.tv_time_system, timeNowFormat);
          remoteViews.setTextViewText(R.id.tv_address_name, addressName);
          String strTemperature = "--";
          if (weatherEntity != null) {
              Currently currently = weatherEntity.getCurrently();
              int temperature;
              if (WeatherFormatter.isFahrenheit()) {
                  temperature = (int) Math.round(currently.getTemperature());
                  strTemperature = temperature + "\u00b0F (" + WeatherFormatter.getSummaryText(currently.getSummary(), context) + ")";
              } else {
                  temperature = (int) Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature()));
                  strTemperature = temperature + "\u00b0C (" + WeatherFormatter.getSummaryText(currently.getSummary(), context) + ")";
              }
              // The small icon is a drawable named by sign and size: "ft" plus the absolute value
              // for negatives, capped at 130, and "f" plus the value otherwise, capped at 99.
              // Examples: -7 gives ft7, -200 gives ft130, 0 gives f0 and 105 gives f99. The text
              // was built first, so it keeps the real value.
              String prefix;
              if (temperature <= -1) {
                  prefix = "ft";
                  if (temperature <= -130) {
                      temperature = -130;
                  }
              } else {
                  prefix = "f";
                  if (temperature > 99) {
                      temperature = 99;
                  }
              }
              String strIcon = prefix + Math.abs(temperature);
              // The name is looked up at run time in that package. A result of 0 means no such
              // drawable exists, and the method then returns before posting, so the last
              // notification stays unchanged.
              final int resId = getResources().getIdentifier(strIcon, "drawable", "com.torvinix.arc.weather.pro");
              if (resId == 0) {
                  //error
                  return;
              }
              int weatherIcon = WeatherFormatter.getWeatherIcon(currently.getSummary(), currently.getIcon(), false);
              builder.setSmallIcon(resId);
              remoteViews.setTextViewText(R.id.tv_temperature, strTemperature);
              remoteViews.setImageViewResource(R.id.iv_large_weather, weatherIcon);
          } else {
              // Without weather the text shows "--" and both the large image and the small icon
              // use the cloudy drawable.
              remoteViews.setTextViewText(R.id.tv_temperature, strTemperature);
              remoteViews.setImageViewResource(R.id.iv_large_weather, R.drawable.ic_cloudy_min);
              builder.setSmallIcon(R.drawable.ic_cloudy_min);
          }

          // Tapping the body opens SettingActivity in a fresh task, since CLEAR_TASK together with
          // NEW_TASK clears any existing task first.
          Intent resultIntent = new Intent(this, SettingActivity.class);
          resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          PendingIntent pendingIntent = PendingIntent.getActivity(this, PendingIntent.FLAG_UPDATE_CURRENT, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
          builder.setContentIntent(pendingIntent);

          // The refresh button sends a REFRESH_ONGOING_NOTIFICATION broadcast to ClockReceiver.
          // FLAG_UPDATE_CURRENT keeps a single matching PendingIntent and updates it on each draw.
          Intent iClockAlertReceiver = new Intent(this, ClockReceiver.class);
          iClockAlertReceiver.setAction("REFRESH_ONGOING_NOTIFICATION");
          PendingIntent pIntent = PendingIntent.getBroadcast(this, PendingIntent.FLAG_UPDATE_CURRENT, iClockAlertReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
          remoteViews.setOnClickPendingIntent(R.id.iv_refresh_notification, pIntent);

          builder.setAutoCancel(true);
          builder.setContent(remoteViews);
          builder.setOngoing(true);
          // While refreshing is true, the static button is hidden and the animation is shown.
          // fetchWeather sets the flag before its first draw, so even the cached view shows the
          // spinner.
          if (refreshing) {
              remoteViews.setViewVisibility(R.id.iv_refresh_notification,View.INVISIBLE);
              remoteViews.setViewVisibility(R.id.iv_refresh_notification_animation,View.VISIBLE);
          } else {
              remoteViews.setViewVisibility(R.id.iv_refresh_notification,View.VISIBLE);
              remoteViews.setViewVisibility(R.id.iv_refresh_notification_animation,View.INVISIBLE);
          }
          NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              //Notification channel is mandatory for Android 8+
              String NOTIFICATION_CHANNEL_ID = "weather_forecast_ongoing_notification";
              String  channelName = "Ongoing Notification";
              int importance = NotificationManager.IMPORTANCE_DEFAULT;
              // Shares its id with NotificationService's channel; here lights are turned off as
              // well as sound and vibration.
              NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,channelName,importance);
              notificationChannel.enableVibration(false);
              notificationChannel.enableLights(false);
              notificationChannel.setSound(null,null);
              builder.setChannelId(NOTIFICATION_CHANNEL_ID);
              notificationManager.createNotificationChannel(notificationChannel);
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              builder.setGroup("com.torvinix.arc.weather.pro.OngoingNotification");
          }
          // Built after the channel and group are set, so the notification carries them.
          Notification notification = builder.build();
          // The assignment leaves FLAG_NO_CLEAR as the only flag, so a clear-all does not remove
          // the notification. Id 1122 is shared with NotificationService.
          notification.flags = Notification.FLAG_NO_CLEAR;
          notificationManager.notify(1122, notification);
      } catch (Exception ex) {
          Logger.debug(ex);
      }
    }

    public void fetchWeather(){
        // Follows the same first-address rule as NotificationService: no address cancels id 1122,
        // and an address without coordinates changes nothing. These returns come before refreshing
        // is set, so the wait in onHandleWork does not block.
        try {
            currentAddress = null;
            List<Address> addresses = LocationCache.getAddressList(this);
            if(addresses != null && !addresses.isEmpty()){
                currentAddress = addresses.get(0);
            }
            if(currentAddress == null){
                NotificationManagerCompat.from(this).cancel(1122);
                return;
            }
            if(currentAddress.getGeometry() == null || currentAddress.getGeometry().getLocation() == null){
                return;
            }
            addressName = currentAddress.getFormatted_address();
            final double lat = currentAddress.getGeometry().getLocation().getLat();
            final double lng = currentAddress.getGeometry().getLocation().getLng();
            // get weather db
        weatherEntity = LocationCache.getInstance().getWeather(this, LocationCache.getAddressKey(currentAddress));
        // Set before the first draw, so the cached or empty view already shows the spinning
        // refresh icon.
        refreshing = true;
        if(weatherEntity != null){
            // update weather ui
            updateNotification();
            // Example: data updated 10 minutes ago gives 600000 ms, under 900000, so no request
            // goes out. The spinner still shows for 1.5 seconds, until the delayed runnable clears
            // it, which also ends the wait in onHandleWork.
            long timeAgo = System.currentTimeMillis() - weatherEntity.getUpdatedTime();
            if(timeAgo < 15 * 60 * 1000) {// < 15 mins
                Logger.debug("\nUse data in DB - Data updated: " + WeatherFormatter.formatDateTime(weatherEntity.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        updateNotification();
                    }
                }, 1500);
                return;//data updated
            }
        }else{
            // With nothing cached, the notification shows "--" with the spinner until the request
            // answers.
            updateNotification();
        }
            // start fetching
            handler.post(new Runnable() {
              @Override
                public void run() {
                  WeatherPresenter weatherPresenter = new WeatherPresenter(RequestType.NOTIFI_TEMP_WEATHER, OngoingNotificationService.this);
                  weatherPresenter.requestWeather(lat,lng, -1);
                }
            });
        }catch (Exception ex){
            // On any failure the spinner is cleared and the view redrawn, which ends the wait, and
            // the service is asked to stop.
            ex.printStackTrace();
            refreshing = false;
            updateNotification();
            stopSelf();
        }
    }

    public static void enqueueWork(Context context, Intent work) {
        // JobIntentService expects the same job id for every enqueue of this class.
        JobIntentService.enqueueWork(context, OngoingNotificationService.class, 121, work);
    }

  @Override public void onHandleWork(Intent intent) {
        // fetch weather data
        fetchWeather();
        // Holds the job open until refreshing drops. Apart from fetchWeather's catch, the flag is
        // cleared by the handler runnables or the data callback, not by this loop.
        while(refreshing){

        }
    }

  @Override public void onDataReceived(RequestType requestType, String response, String urlRequest) {
        // Cleared first so the redraw below brings back the static refresh button. It is cleared
        // for every request type, which also ends the wait.
        refreshing = false;
        if(requestType.equals(RequestType.NOTIFI_TEMP_WEATHER)){
            weatherEntity = WeatherFormatter.parseWeatherEntity(response);
            // If parsing fails, weatherEntity is null and the redraw shows "--" with the cloudy
            // icon.
            updateNotification();
            if(weatherEntity != null){
                weatherEntity.setUpdatedTime(System.currentTimeMillis());
                if(this.currentAddress != null){
                    weatherEntity.setAddressFormatted(this.currentAddress.getFormatted_address());
                    // Saved with its fetch time under the address key, so a refresh within 15
                    // minutes uses it and skips the network.
                    LocationCache.getInstance().saveWeather(this, LocationCache.getAddressKey(this.currentAddress), weatherEntity);
                }
            }
        }
    }

  @Override public void onLocationError(VolleyError errorInfo) {
        // On either error, the spinner stays for one more second before it is cleared and the last
        // data redrawn; the job's wait ends at that point.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                updateNotification();
            }
        }, 1000);
    }

  @Override public void onErrorCode(RequestType requestType, int errorCode, String errorMessage) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                updateNotification();
            }
        }, 1000);
    }
}
