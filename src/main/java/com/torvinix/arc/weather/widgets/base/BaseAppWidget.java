/*
 * Base for the app's home-screen weather widget providers, holding the logic all sizes share while
 * subclasses draw the views. Host size changes arrive in onAppWidgetOptionsChanged, which stores
 * the maximum height under a key chosen by getRowCount. The canFit methods later compare that
 * stored height with per-row thresholds so a subclass can pick a layout. onUpdate counts saved
 * addresses, loads the unit and clock settings into fields, then calls updateWidget for each
 * widget. Button taps come back as broadcasts built by createActionPendingIntent, and onReceive
 * dispatches them by an extra rather than by the intent action.
 */
package com.torvinix.arc.weather.widgets.base;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.NetworkUtils;
import com.torvinix.arc.weather.models.WindSpeed;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.service.WidgetService;
import com.torvinix.arc.weather.widgets.hourly.WidgetDailyService;
import com.torvinix.arc.weather.widgets.hourly.WidgetHourlyService;

import java.util.List;

import unnamed.LocationCache;
import unnamed.LocaleHelper;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.DateFormatter;
import unnamed.ToastUtil;
import unnamed.WeatherFormatter;
import unnamed.WidgetNavigator;
import unnamed.WidgetState;

public abstract class BaseAppWidget extends AppWidgetProvider {

    /**
     * Created lazily by onReceive or by a subclass's updateWidget on first use; it receives the
     * next, previous, address-resolving and weather-loading calls for the widgets this instance
     * serves.
     */
    public WidgetNavigator weatherStore;
    /**
     * Number of saved addresses, set at the start of onUpdate; it stays 0 on an instance that has
     * not run onUpdate, and the four-row subclass hides address stepping when it is 1 or less.
     */
    public int addressCount = 0;
    /**
     * The unit fields hold "C"/"F" and "12h"/"24h" and are rewritten by refreshFormatPreferences
     * at the start of onUpdate; any other path sees these defaults unless onUpdate already ran on
     * this instance.
     */
    public String temperatureUnit = "C";
    public String timeFormat = "12h";

    /**
     * Reads the height that onAppWidgetOptionsChanged stored for this row count and compares it
     * with a per-row threshold. A key that was never stored reads as 1, which is below every
     * threshold, so the answer is false. For one or two rows, a device model string starting with
     * the given prefix passes regardless of height. Row counts outside 1 to 4 always give false.
     */
    public boolean canFitHlLayout(Context context){
        String deviceName = Build.MODEL;
        if (getRowCount() == 1){
            int currentHeight = PreferenceStore.getInstance().getInt("APPWIDGET_MAX_HEIGHT_ONE_ROW", 1);
            return ((currentHeight >= 89) || (deviceName.startsWith("SM-G950F")));
        } else if(getRowCount() == 2){
            int currentHeight = PreferenceStore.getInstance().getInt("APPWIDGET_MAX_HEIGHT_TWO_ROW", 1);
            return ((currentHeight >= 198) || (deviceName.startsWith("SM-G950F")));
        } else if(getRowCount() == 3){
            int currentHeight = PreferenceStore.getInstance().getInt("APPWIDGET_MAX_HEIGHT_THREE_ROW", 1);
            return (currentHeight >= 308);
        } else if(getRowCount() == 4){
            int currentHeight = PreferenceStore.getInstance().getInt("APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1);
            return (currentHeight >= 417);
        }
        return false;
    }

    /**
     * Same stored-height check, with the highest thresholds of the three layout tests and no model
     * exception.
     */
    public boolean canFitNote8Layout(Context context){
        if (getRowCount() == 1){
            int currentHeight = PreferenceStore.getInstance().getInt("APPWIDGET_MAX_HEIGHT_ONE_ROW", 1);
            return (currentHeight >= 125);
        } else if(getRowCount() == 2){
            int currentHeight = PreferenceStore.getInstance().getInt("APPWIDGET_MAX_HEIGHT_TWO_ROW", 1);
            return (currentHeight >= 270);
        } else if(getRowCount() == 3){
            int currentHeight = PreferenceStore.getInstance().getInt("APPWIDGET_MAX_HEIGHT_THREE_ROW", 1);
            return (currentHeight >= 415);
        } else if(getRowCount() == 4){
            int currentHeight = PreferenceStore.getInstance().getInt("APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1);
            return (currentHeight >= 560);
        }
        return false;
    }

    /**
     * Its thresholds per row count match the ones onAppWidgetOptionsChanged uses to turn the large
     * layout flag on, so both agree on when a widget counts as large.
     */
    public boolean canFitS8Layout(Context context){
        if (getRowCount() == 1){
            int currentHeight = PreferenceStore.getInstance().getInt("APPWIDGET_MAX_HEIGHT_ONE_ROW", 1);
            return (currentHeight >= 100);
        } else if(getRowCount() == 2){
            int currentHeight = PreferenceStore.getInstance().getInt("APPWIDGET_MAX_HEIGHT_TWO_ROW", 1);
            return (currentHeight >= 224);
        } else if(getRowCount() == 3){
            int currentHeight = PreferenceStore.getInstance().getInt("APPWIDGET_MAX_HEIGHT_THREE_ROW", 1);
            return (currentHeight >= 345);
        } else if(getRowCount() == 4){
            int currentHeight = PreferenceStore.getInstance().getInt("APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1);
            return (currentHeight >= 468);
        }
        return false;
    }

    /**
     * Copies the 12/24-hour clock and Fahrenheit settings into timeFormat and temperatureUnit,
     * which the subclass's drawing code reads instead of querying the settings for each view.
     */
    public void refreshFormatPreferences(final Context context) {
        if (WeatherFormatter.is12HourFormat(context)) {
            this.timeFormat = "12h";
        } else {
            this.timeFormat = "24h";
        }

        if (WeatherFormatter.isFahrenheit()) {
            this.temperatureUnit = "F";
        } else {
            this.temperatureUnit = "C";
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        context = LocaleHelper.wrap(context);
        // Both option keys must be present: each value is unboxed straight to int, so a missing
        // one throws.
        int maxWidth = (int) newOptions.get("appWidgetMaxWidth");
        int maxHeight = (int) newOptions.get("appWidgetMaxHeight");
        // Remember the current height per row count and whether it is tall enough for the large layout
        if (getRowCount() == 1){
            // The stored value is what the canFit methods read on the next draw; for four rows, a
            // height of 470 is stored and, being at least 468, turns the large layout on.
            PreferenceStore.getInstance().putInt("APPWIDGET_MAX_HEIGHT_ONE_ROW", maxHeight);
            if (maxHeight >= 100) {
                WidgetState.setLargeLayoutEnabled(context, true);
            }else{
                WidgetState.setLargeLayoutEnabled(context, false);
            }
        } else if(getRowCount() == 2){
            PreferenceStore.getInstance().putInt("APPWIDGET_MAX_HEIGHT_TWO_ROW", maxHeight);
            if (maxHeight >= 224) {
                WidgetState.setLargeLayoutEnabled(context, true);
            }else{
                WidgetState.setLargeLayoutEnabled(context, false);
            }
        } else if(getRowCount() == 3){
            PreferenceStore.getInstance().putInt("APPWIDGET_MAX_HEIGHT_THREE_ROW", maxHeight);
            if (maxHeight >= 345) {
                WidgetState.setLargeLayoutEnabled(context, true);
            }else{
                WidgetState.setLargeLayoutEnabled(context, false);
            }
        } else if(getRowCount() == 4){
            PreferenceStore.getInstance().putInt("APPWIDGET_MAX_HEIGHT_FOUR_ROW", maxHeight);
            if (maxHeight >= 468) {
                WidgetState.setLargeLayoutEnabled(context, true);
            }else{
                WidgetState.setLargeLayoutEnabled(context, false);
            }
        }
        // Redraws only after the height and flag are stored, so the new layout choice takes
        // effect.
        WeatherFormatter.refreshWidgets(context);


        Logger.debug("---------------");
        Logger.debug("appWidgetId: " + appWidgetId);
        Logger.debug("maxWidth: " + maxWidth);
        Logger.debug("maxHeight: " + maxHeight);
        Logger.debug("---------------");
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first so the standard update, options and delete broadcasts still reach onUpdate
        // and the other callbacks; the custom actions below are read from an extra, not from
        // getAction, because createActionPendingIntent appends the widget id to the action.
        super.onReceive(context, intent);
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            String action = "";
            if (extras.containsKey("com.torvinix.arc.weather.proWIDGET_ACTION")) {
                action = String.valueOf(extras.getString("com.torvinix.arc.weather.proWIDGET_ACTION", ""));
            }
            // -1 marks a broadcast without a widget id; a key that is present but holds another
            // type reads as 0.
            int widgetId = -1;
            if (extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            }
            // Only one of the action strings below can match, although they are tested one after
            // another without else.
            if (!action.isEmpty()) {
                Logger.debug("[" + widgetId + "]: " + action);
                if (this.weatherStore == null) {
                    this.weatherStore = new WidgetNavigator();
                }
                if (action.equals("com.torvinix.arc.weather.proWIDGET_NEXT")) {
                    this.weatherStore.next(context, widgetId, getProviderClass());
                }
                if (action.equals("com.torvinix.arc.weather.proWIDGET_PREVIOUS")) {
                    this.weatherStore.previous(context, widgetId, getProviderClass());
                }
                if (action.equals("com.torvinix.arc.weather.proWIDGET_REFRESH")) {
                    // When offline, the tap only shows a toast and returns before any state
                    // changes.
                    if (NetworkUtils.isConnected()) {
                        String widgetAddressId = WidgetState.getWidgetAddress(context, widgetId);
                        // Dropping the address from refreshingAddresses lets updateWidget start a
                        // refresh for it again instead of treating one as already running.
                        WidgetState.refreshingAddresses.remove(widgetAddressId);
                        Logger.debug("address_id: " + widgetAddressId);
                        // Nothing is enqueued when the stored id matches no address; the
                        // connection is checked once more just before enqueuing.
                        Address widgetAddress = findAddress(context, widgetAddressId);
                        if (widgetAddress != null && NetworkUtils.isConnected()) {
                            WidgetState.setWidgetAddress(widgetId, widgetAddressId);
                            refreshWeather(context, widgetAddress);
                            // Redraws only the refresh indicator from WidgetState.isRefreshing,
                            // leaving the rest of the widget as drawn.
                            updateRefreshState(context, widgetId);
                        }
                    } else {
                        ToastUtil.show(R.string.network_not_found);
                        return;
                    }
                }
                if (action.equals("com.torvinix.arc.weather.proWIDGET_HOURLY_NEXT")) {
                    // Records the id as a string in the shared hourly collection, then asks the
                    // list to reload its data; the daily branch below does the same with its own
                    // collection.
                    WidgetState.hourlyWidgetIds.add(String.valueOf(widgetId));
                    WeatherFormatter.notifyListDataChanged(context, widgetId);
                }
                if (action.equals("com.torvinix.arc.weather.proWIDGET_DAILY_NEXT")) {
                    WidgetState.dailyWidgetIds.add(String.valueOf(widgetId));
                    WeatherFormatter.notifyListDataChanged(context, widgetId);
                }
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Counted before any widget is drawn, so updateWidget can decide whether to show the
        // address arrows.
        this.addressCount = LocationCache.getAddressList(context).size();
        Context appCtx = LocaleHelper.wrap(context);
        refreshFormatPreferences(appCtx);
        // Each widget is drawn in its own try block, so one that throws, for example on cached
        // weather with an empty daily list, is logged and the rest still update.
        for (int widgetId : appWidgetIds) {
            Logger.info("appWidgetId: " + widgetId);
            try {
                updateWidget(appCtx, appWidgetManager, widgetId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onUpdate(appCtx, appWidgetManager, appWidgetIds);
    }

    /**
     * The day name and the date both come from the given time zone. The day is
     * prefixed only when the date does not already start with it: "Mon" and "5 Jun" give "Mon, 5
     * Jun", while "Mon, 5 Jun" is kept as is.
     */
    public String formatDayAndDate(Context appCtx, String timeZone) {
        StringBuilder dayAndDateStringBuilder = new StringBuilder();
        String day = WeatherFormatter.formatDate(System.currentTimeMillis(), timeZone, "EEE");
        String date = DateFormatter.formatDate(appCtx, System.currentTimeMillis(), timeZone);
        if (!date.startsWith(day)) {
            dayAndDateStringBuilder.append(day);
            dayAndDateStringBuilder.append(", ");
        }
        dayAndDateStringBuilder.append(date);
        return dayAndDateStringBuilder.toString().trim();
    }

    /**
     * Picks the unit from the WIND_SPEED_UNIT preference, which defaults to the Kmh name. It
     * converts the speed with the matching WeatherFormatter helper, rounds half up with Math.round
     * and appends the localized unit, so a converted 12.5 shows as "13" plus the km label. A
     * stored value matching none of the four names shows the speed as given, only rounded, with
     * the distance_mi label.
     */
    public String formatWindSpeed(Context appCtx, double speed) {
        StringBuilder windSpeedStringBuilder = new StringBuilder();
        if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Kmh.toString())) {
            windSpeedStringBuilder.append(String.valueOf(Math.round(WeatherFormatter.toKilometersPerHour(speed))));
            windSpeedStringBuilder.append(" ");
            windSpeedStringBuilder.append(appCtx.getString(R.string.distance_km));
        } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Ms.toString())) {
            windSpeedStringBuilder.append(String.valueOf(Math.round(WeatherFormatter.toMetersPerSecond(speed))));
            windSpeedStringBuilder.append(" ");
            windSpeedStringBuilder.append(appCtx.getString(R.string.distance_ms));
        } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Knot.toString())) {
            windSpeedStringBuilder.append(String.valueOf(Math.round(WeatherFormatter.toKnots(speed))));
            windSpeedStringBuilder.append(" ");
            windSpeedStringBuilder.append(appCtx.getString(R.string.distance_knot));
        } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Fts.toString())) {
            windSpeedStringBuilder.append(String.valueOf(Math.round(WeatherFormatter.toFeetPerSecond(speed))));
            windSpeedStringBuilder.append(" ");
            windSpeedStringBuilder.append(appCtx.getString(R.string.distance_fts));
        } else {
            windSpeedStringBuilder.append(String.valueOf(Math.round(speed)));
            windSpeedStringBuilder.append(" ");
            windSpeedStringBuilder.append(appCtx.getString(R.string.distance_mi));
        }
        return windSpeedStringBuilder.toString().trim();
    }

    /**
     * The mapped icon is replaced by the humidity drawable whenever the summary contains "Humid",
     * case-sensitively: "Humid and Overcast" gets the humidity icon, while "humid" keeps the
     * mapped one.
     */
    public int getSummaryIcon(String summary, String icon) {
        int summaryIcon = WeatherFormatter.getWeatherIconRes(icon);
        if (summary.contains("Humid")) {
            summaryIcon = R.drawable.humidity;
        }
        return summaryIcon;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void bindRemoteListViews(Context context, RemoteViews views, int widgetId) {
        Intent daily = new Intent(context, WidgetDailyService.class);
        daily.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        // Unique data URI so each widget gets its own adapter
        daily.setData(Uri.parse(daily.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_daily_list, daily);
        views.setEmptyView(R.id.widget_daily_list, R.layout.view_widget_empty);

        Intent hourly = new Intent(context, WidgetHourlyService.class);
        hourly.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Extras do not count in intent equality, so the id is folded into the data URI; otherwise
        // every widget's hourly list would match one shared intent.
        hourly.setData(Uri.parse(hourly.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_hourly_list, hourly);
        views.setEmptyView(R.id.widget_hourly_list, R.layout.view_widget_empty);
    }

    /**
     * Builds the broadcast that button taps send back to this provider's own concrete class, where
     * onReceive reads the action extra and the widget id.
     */
    public PendingIntent createActionPendingIntent(Context context, int widgetId, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("com.torvinix.arc.weather.proWIDGET_ACTION", action);
        // Request code 0 is shared and extras are ignored when pending intents are matched, so
        // appending the id (the NEXT action plus "7", for example) keeps each widget and action
        // pair distinct. FLAG_UPDATE_CURRENT then refreshes the extras of an existing match.
        intent.setAction(action + String.valueOf(widgetId));
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Enqueues a refresh for WidgetService with the address key and returns at once; failures are
     * logged, not thrown, so callers go on to draw.
     */
    public void refreshWeather(Context context, Address address) {
        try {
            Intent refreshIntent = new Intent(context, WidgetService.class);
            refreshIntent.putExtra("com.torvinix.arc.weather.proWIDGET_REFRESH", "com.torvinix.arc.weather.proWIDGET_REFRESH");
            refreshIntent.putExtra("ADDRESS_ID", LocationCache.getAddressKey(address));
            WidgetService.enqueueWork(context, refreshIntent);
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    /**
     * Maps a stored address id to an Address: "CURRENT_ADDRESS" in any case gives the current
     * location, and any other id gives the first saved address whose formatted address matches it,
     * ignoring case. Entries whose comparison throws are skipped. A null id throws inside the
     * outer try and, like no match, returns null.
     */
    public Address findAddress(Context context, String address) {
        try {
            List<Address> addressList = LocationCache.getAddressList(context);
            if (address.equalsIgnoreCase("CURRENT_ADDRESS")) {
                return LocationCache.getCurrentAddress(context);
            }
            for (int i = 0; i < addressList.size(); i++) {
                try {
                    if (addressList.get(i).getFormatted_address().equalsIgnoreCase(address)) {
                        return addressList.get(i);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            Logger.debug(e2);
        }
        return null;
    }

    /**
     * Draws the whole widget and pushes it to the host; onUpdate calls it once per id and catches
     * whatever it throws.
     */
    public abstract void updateWidget(Context context, AppWidgetManager appWidgetManager, int i);

    /**
     * Redraws only the refresh indicator for one widget; onReceive calls it after enqueuing a
     * refresh.
     */
    public abstract void updateRefreshState(Context context, int widgetId);

    /**
     * Passed to WidgetNavigator when stepping between addresses.
     */
    public abstract Class getProviderClass();

    /**
     * Selects which stored height key and thresholds onAppWidgetOptionsChanged and the canFit
     * methods use; values outside 1 to 4 match none.
     */
    public abstract int getRowCount();
}
