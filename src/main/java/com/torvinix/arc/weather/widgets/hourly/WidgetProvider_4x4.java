/*
 * Draws the four-row widget: it picks one of four layouts from the height stored for four rows,
 * resolves the widget's address through WidgetNavigator and fills the views from cached weather.
 * With no address it shows an empty view that opens settings. With no cached weather it shows
 * placeholders and enqueues a refresh unless one is already marked for that address. Each draw
 * rewires the arrow, refresh and list-item taps to broadcasts that BaseAppWidget.onReceive
 * dispatches, and binds the hourly and daily lists to their services only when weather is cached.
 */
package com.torvinix.arc.weather.widgets.hourly;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.NetworkUtils;
import com.torvinix.arc.weather.activities.SettingActivity;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.widgets.base.BaseAppWidget;

import java.util.TimeZone;

import unnamed.LocationCache;
import unnamed.WidgetState;
import unnamed.Logger;
import unnamed.WidgetNavigator;
import unnamed.DateFormatter;
import unnamed.WeatherFormatter;

public class WidgetProvider_4x4 extends BaseAppWidget {


    @Override
    public Class getProviderClass() {
        return WidgetProvider_4x4.class;
    }

    /**
     * Four rows makes every inherited height check read the FOUR_ROW key and its thresholds.
     */
    @Override
    public int getRowCount() {
        return 4;
    }

    /**
     * Shows the device-zone date and time in the clock format last loaded into timeFormat; tapping
     * anywhere opens SettingActivity with the widget id.
     */
    public RemoteViews buildEmptyViews(Context context, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_widget_empty);
        views.setTextViewText(R.id.tv_day_widget_empty, WeatherFormatter.formatDateTime(System.currentTimeMillis(), "EEE, " + WeatherFormatter.getDatePattern(context)));
        if (this.timeFormat.equals("12h")) {
            views.setTextViewText(R.id.tv_time_widget_empty, WeatherFormatter.formatDateTime(System.currentTimeMillis(), "hh:mm a"));
        } else {
            views.setTextViewText(R.id.tv_time_widget_empty, WeatherFormatter.formatDateTime(System.currentTimeMillis(), "HH:mm"));
        }
        Intent settingActivity = new Intent(context, SettingActivity.class);
        // Using the widget id as the action keeps each widget's settings PendingIntent separate,
        // since all of them use request code 0.
        settingActivity.setAction(String.valueOf(widgetId));
        settingActivity.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        settingActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        views.setOnClickPendingIntent(R.id.ll_widget_empty, PendingIntent.getActivity(context, 0,
                settingActivity, PendingIntent.FLAG_UPDATE_CURRENT));
        return views;
    }

    /**
     * Tests run from the tallest threshold down, so their order matters: with four rows a stored
     * 470 fails note8 (560) but passes s8 (468), 420 falls through to hl (417), and 400 keeps the
     * default layout.
     */
    public int getLayoutId(Context context){
        int layout = R.layout.view_widget_4x4;
        if (this.canFitNote8Layout(context)) {
            layout = R.layout.view_widget_4x4_note8;
        } else {
            if (this.canFitS8Layout(context)) {
                layout = R.layout.view_widget_4x4_s8;
            } else if (this.canFitHlLayout(context)) {
                layout = R.layout.view_widget_4x4_hl;
            }
        }
        return layout;
    }

    @Override
    public void updateRefreshState(Context context, int widgetId) {
        // Only the two indicator views are set here; partiallyUpdateAppWidget keeps the rest of
        // what the widget already shows.
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId(context));
        if (WidgetState.isRefreshing(widgetId)) {
            views.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
            views.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.iv_refresh_widget, View.VISIBLE);
            views.setViewVisibility(R.id.iv_refresh_widget_animation, View.GONE);
        }
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(widgetId, views);
    }

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        if (this.weatherStore == null) {
            this.weatherStore = new WidgetNavigator();
        }
        // The address stored for this widget, or a default, is resolved to an Address; null means
        // there is nothing to show.
        Address address = this.weatherStore.resolveAddress(context, WidgetState.getWidgetAddressOrDefault(context, widgetId), widgetId);
        if (address == null) {
            // The empty view replaces everything, including the arrow and refresh buttons, which
            // are not wired on this path.
            appWidgetManager.updateAppWidget(widgetId, buildEmptyViews(context, widgetId));
            return;
        }
        String addressId = LocationCache.getAddressKey(address);
        WeatherEntity weatherCache = this.weatherStore.loadWeather(context, address);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId(context));
        // The clock is first set to 24-hour device-zone time with an empty AM/PM view; the 12-hour
        // branch overwrites both.
        remoteViews.setTextViewText(R.id.tv_widget_hour, WeatherFormatter.formatDateTime(System.currentTimeMillis(), "HH:mm"));
        remoteViews.setTextViewText(R.id.tv_widget_hour_type, "");
        if (this.timeFormat.equals("12h")) {
            remoteViews.setTextViewText(R.id.tv_widget_hour, WeatherFormatter.formatDateTime(System.currentTimeMillis(), "hh:mm"));
            remoteViews.setTextViewText(R.id.tv_widget_hour_type, WeatherFormatter.formatDateTime(System.currentTimeMillis(), "a"));
        }
        remoteViews.setTextViewText(R.id.tv_widget_date, formatDayAndDate(context, TimeZone.getDefault().getID()));
        remoteViews.setTextViewText(R.id.tv_widget_address_name, address.getFormatted_address());
        remoteViews.setImageViewResource(R.id.iv_default_background_widget, R.drawable.partly_cloudy_day_widget_bg);
        boolean refreshWeather = false;
        // Placeholders replace the name, summary and temperatures, and the local refreshWeather
        // flag records whether this draw enqueued a refresh.
        if (weatherCache == null) {
            // Skipped when the address is already in refreshingAddresses, so repeated draws do not
            // enqueue another refresh for it.
            if (!WidgetState.refreshingAddresses.contains(addressId) && NetworkUtils.isConnected()) {
                refreshWeather(context, address);
                refreshWeather = true;
            }
            remoteViews.setTextViewText(R.id.tv_widget_address_name, "--");
            remoteViews.setTextViewText(R.id.tv_widget_summary, "--");
            remoteViews.setImageViewResource(R.id.iv_widget_summary, WeatherFormatter.getWeatherIconRes(""));
            remoteViews.setImageViewResource(R.id.iv_default_background_widget, WeatherFormatter.getBackgroundForIcon(""));
            remoteViews.setTextViewText(R.id.tv_widget_temperature, "");
            remoteViews.setTextViewText(R.id.tv_widget_temp_unit, "");
            WeatherFormatter.notifyListDataChanged(context, widgetId);
        } else {
            int gmtOffset;
            try {
                // The cached offset is a count of hours held as a string and is turned into
                // milliseconds: "5.5" gives 5.5 × 3,600,000 = 19,800,000. Null or unparsable input
                // falls back to 0.
                gmtOffset = (int) (Float.parseFloat(weatherCache.getOffset()) * 60.0f * 60.0f * 1000.0f);
            } catch (Exception e) {
                Logger.debug(e);
                gmtOffset = 0;
            }
            // With weather cached, the date and clock are redrawn in the location's own zone and
            // offset rather than the device's.
            remoteViews.setTextViewText(R.id.tv_widget_date, formatDayAndDate(context, weatherCache.getTimezone()));
            remoteViews.setTextViewText(R.id.tv_widget_hour, DateFormatter.formatCurrentTime(gmtOffset, "HH:mm"));
            remoteViews.setTextViewText(R.id.tv_widget_hour_type, "");
            if (this.timeFormat.equals("12h")) {
                remoteViews.setTextViewText(R.id.tv_widget_hour, DateFormatter.formatCurrentTime(gmtOffset, "hh:mm"));
                remoteViews.setTextViewText(R.id.tv_widget_hour_type, DateFormatter.formatCurrentTime(gmtOffset, "a"));
            }
            remoteViews.setTextViewText(R.id.tv_widget_address_name, address.getFormatted_address());
            remoteViews.setTextViewText(R.id.tv_widget_summary, WeatherFormatter.getSummaryText(weatherCache.getCurrently().getSummary(), context));
            remoteViews.setImageViewResource(R.id.iv_widget_summary, getSummaryIcon(weatherCache.getCurrently().getSummary(), weatherCache.getCurrently().getIcon()));
            remoteViews.setImageViewResource(R.id.iv_default_background_widget, WeatherFormatter.getBackgroundForIcon(weatherCache.getCurrently().getIcon()));
            // Cached temperatures are in Fahrenheit. Celsius is rounded once, after converting,
            // as in the app: 71.6 → 22.0 → 22. Max and min come from the first daily entry, so
            // an empty daily list throws and onUpdate skips this widget.
            if (this.temperatureUnit.equals("C")) {
                remoteViews.setTextViewText(R.id.tv_widget_temperature_max, String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(((DataDay) weatherCache.getDaily().getData().get(0)).getTemperatureMax()))));
                remoteViews.setTextViewText(R.id.tv_widget_temperature_min, String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(((DataDay) weatherCache.getDaily().getData().get(0)).getTemperatureMin()))));
                remoteViews.setTextViewText(R.id.tv_widget_temperature, String.valueOf(Math.round(WeatherFormatter.fahrenheitToCelsius(weatherCache.getCurrently().getTemperature()))));
                remoteViews.setTextViewText(R.id.tv_widget_temp_unit, "C");
            } else {
                remoteViews.setTextViewText(R.id.tv_widget_temperature_max, String.valueOf(Math.round(((DataDay) weatherCache.getDaily().getData().get(0)).getTemperatureMax())));
                remoteViews.setTextViewText(R.id.tv_widget_temperature_min, String.valueOf(Math.round(((DataDay) weatherCache.getDaily().getData().get(0)).getTemperatureMin())));
                remoteViews.setTextViewText(R.id.tv_widget_temperature, String.valueOf(Math.round(weatherCache.getCurrently().getTemperature())));
                remoteViews.setTextViewText(R.id.tv_widget_temp_unit, "F");
            }
            remoteViews.setImageViewBitmap(R.id.iv_background_widget, null);
            // Builds "(type) percent%": the cast truncates, so a probability of "0.257" gives 25,
            // a null one counts as "0", and an unparsable one appends 0 instead.
            StringBuilder chanceOfRain = new StringBuilder();
            chanceOfRain.append("(");
            chanceOfRain.append(WeatherFormatter.getPrecipTypeText(context, weatherCache.getCurrently().getPrecipType()));
            chanceOfRain.append(")");
            try {
                chanceOfRain.append(" ");
                chanceOfRain.append((int) (Float.parseFloat(weatherCache.getCurrently().getPrecipProbability() == null ? "0" : weatherCache.getCurrently().getPrecipProbability()) * 100.0f));
            } catch (NumberFormatException e2) {
                chanceOfRain.append(" 0");
            }
            chanceOfRain.append("%");
            remoteViews.setTextViewText(R.id.tv_widget_chance_of_rain, chanceOfRain.toString());
            // Humidity is a fraction rounded half up to a percent: 0.634 gives 63%.
            remoteViews.setTextViewText(R.id.tv_widget_humidity, String.valueOf(Math.round((double) (weatherCache.getCurrently().getHumidity() * 100.0d))) + "%");
            // Refresh cached weather older than 30 minutes
            if (System.currentTimeMillis() - weatherCache.getUpdatedTime() >= 1800000L && NetworkUtils.isConnected()) {
                refreshWeather(context, address);
            }
            // The lists are bound only when weather is cached, while both branches tell the list
            // data to reload.
            bindRemoteListViews(context, remoteViews, widgetId);
            WeatherFormatter.notifyListDataChanged(context, widgetId);
        }
        // Taps are rewired on every draw because updateAppWidget replaces the whole view set; each
        // intent carries its action as an extra for onReceive.
        remoteViews.setOnClickPendingIntent(R.id.iv_next_widget, createActionPendingIntent(context, widgetId, "com.torvinix.arc.weather.proWIDGET_NEXT"));
        remoteViews.setOnClickPendingIntent(R.id.iv_previous_widget, createActionPendingIntent(context, widgetId, "com.torvinix.arc.weather.proWIDGET_PREVIOUS"));
        remoteViews.setOnClickPendingIntent(R.id.iv_refresh_widget, createActionPendingIntent(context, widgetId, "com.torvinix.arc.weather.proWIDGET_REFRESH"));
        // Item taps in the lists go through these templates, and onReceive handles the resulting
        // HOURLY_NEXT or DAILY_NEXT action.
        remoteViews.setPendingIntentTemplate(R.id.widget_hourly_list, createActionPendingIntent(context, widgetId, "com.torvinix.arc.weather.proWIDGET_HOURLY_NEXT"));
        remoteViews.setPendingIntentTemplate(R.id.widget_daily_list, createActionPendingIntent(context, widgetId, "com.torvinix.arc.weather.proWIDGET_DAILY_NEXT"));
        remoteViews.setOnClickPendingIntent(R.id.iv_refresh_widget_animation, createActionPendingIntent(context, 11, "fake"));
        // addressCount comes from onUpdate; with one saved address or none there is nothing to
        // step to, so both arrows are hidden.
        if (this.addressCount <= 1) {
            remoteViews.setViewVisibility(R.id.iv_next_widget, View.GONE);
            remoteViews.setViewVisibility(R.id.iv_previous_widget, View.GONE);
        } else {
            remoteViews.setViewVisibility(R.id.iv_next_widget, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.iv_previous_widget, View.VISIBLE);
        }
        if (WidgetState.isRefreshing(widgetId)) {
            remoteViews.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
            remoteViews.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.iv_refresh_widget, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.iv_refresh_widget_animation, View.GONE);
        }
        // Forces the animation for a refresh enqueued in this draw, whatever isRefreshing returned
        // above.
        if (refreshWeather) {
            remoteViews.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
            remoteViews.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
        }
        // Tapping the body opens SettingActivity with the location's formatted address; the widget
        // id as action keeps each widget's PendingIntent distinct.
        Intent settingActivity = new Intent(context, SettingActivity.class);
        settingActivity.setAction(String.valueOf(widgetId));
        settingActivity.putExtra("KEY_LOCATION_WIDGET", address.getFormatted_address());
        settingActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        remoteViews.setOnClickPendingIntent(R.id.ll_widget, PendingIntent.getActivity(context, 0,
                settingActivity, PendingIntent.FLAG_UPDATE_CURRENT));
        // Replaces the widget's whole view set with the one built here.
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }

}
