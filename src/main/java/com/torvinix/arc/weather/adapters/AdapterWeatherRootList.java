/*
 * Feeds one list with either hourly or daily forecast rows, chosen by type: rows() returns days
 * for DAY and hours otherwise, and the count, item and view methods all go through it.
 * Temperatures stored in Fahrenheit are rounded and shown in the given unit, and wind goes through
 * WeatherFormatter. A click on a row opens the shared detail dialog with that row's day or hour,
 * the offset and the moon phase.
 */
package com.torvinix.arc.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.DataHour;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;

import unnamed.DateFormatter;
import unnamed.WeatherDetailDialog;
import unnamed.WeatherFormatter;
import unnamed.WeatherListType;

/**
 * The forecast lists: one row per hour (HOUR) or per day (DAY), temperatures in the unit given
 * when it is built and wind in the stored unit. A tap on a row opens its details.
 */
public class AdapterWeatherRootList extends BaseAdapter {
    public Context context;
    public ArrayList<Object> hours;
    public ArrayList<Object> days;
    public String timeZoneId;
    /**
     * Passed to DateFormatter.formatTime for hour labels and to the detail dialog; day labels use
     * timeZoneId instead.
     */
    public int offset;
    public WeatherListType type;
    public String temperatureUnit;
    /**
     * The moon phase hour details show; the first day's until setMoonPhase is called.
     */
    public String moonPhase;
    public WeatherDetailDialog detailDialog = new WeatherDetailDialog();

    public AdapterWeatherRootList(Context context, ArrayList<Object> hours, ArrayList<Object> days, String timeZoneId,
                                  int offset, WeatherListType type, String temperatureUnit, String windSpeedUnit) {
        this.context = context;
        this.hours = hours;
        this.days = days;
        this.timeZoneId = timeZoneId;
        this.offset = offset;
        this.type = type;
        this.temperatureUnit = temperatureUnit;
        // With no days there is no moon phase, so hour details get null until setMoonPhase is
        // called.
        if (days != null && !days.isEmpty()) {
            moonPhase = ((DataDay) days.get(0)).getMoonPhase();
        }
    }

    public void setMoonPhase(String moonPhase) {
        this.moonPhase = moonPhase;
    }

    public final ArrayList<Object> rows() {
        // Any type other than DAY, null included, selects the hourly list.
        return type == WeatherListType.DAY ? days : hours;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return rows() == null ? 0 : rows().size();
    }

    @Override
    public Object getItem(int position) {
        return rows().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final String temperature(double fahrenheit) {
        // Only the exact text "F" keeps Fahrenheit; any other unit, null included, is converted.
        // Example: 71.6 with unit "F" rounds to 72 and shows as 72°.
        return Math.round("F".equals(temperatureUnit) ? fahrenheit : WeatherFormatter.fahrenheitToCelsius(fahrenheit)) + "°";
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_weather_list, parent, false);
        }
        TextView time = view.findViewById(R.id.tv_row_time);
        TextView temperature = view.findViewById(R.id.tv_row_temperature);
        String summary, icon;
        double windSpeed;
        if (type == WeatherListType.DAY) {
            DataDay day = (DataDay) getItem(position);
            // Times are epoch seconds and are scaled to milliseconds here; the date is worked out
            // before the click so the day dialog can use it.
            String date = DateFormatter.formatDate(context, day.getTime() * 1000L, timeZoneId);
            time.setText(WeatherFormatter.formatDayLabel(day.getTime(), timeZoneId, context));
            // Daily rows show the maximum before the minimum, for example "72° / 55°".
            temperature.setText(temperature(day.getTemperatureMax()) + " / " + temperature(day.getTemperatureMin()));
            summary = day.getSummary();
            icon = day.getIcon();
            windSpeed = day.getWindSpeed();
            // The lambda captures this row's day and date, so a recycled view gets a fresh
            // listener on each bind.
            view.setOnClickListener(v -> detailDialog.showDayOrHourItem(context, day, null, offset, date, moonPhase));
        } else {
            DataHour hour = (DataHour) getItem(position);
            // Hour labels put the short weekday pattern EEE in front of the app's time pattern.
            time.setText(DateFormatter.formatTime(hour.getTime() * 1000L, offset,
                    "EEE " + WeatherFormatter.getTimePattern(context)));
            temperature.setText(temperature(hour.getTemperature()));
            summary = hour.getSummary();
            icon = hour.getIcon();
            windSpeed = hour.getWindSpeed();
            view.setOnClickListener(v -> detailDialog.showDayOrHourItem(context, null, hour, offset, null, moonPhase));
        }
        ((ImageView) view.findViewById(R.id.iv_row_icon)).setImageResource(WeatherFormatter.getWeatherIcon(summary, icon, true));
        ((TextView) view.findViewById(R.id.tv_row_summary)).setText(WeatherFormatter.getSummaryText(summary, context));
        ((TextView) view.findViewById(R.id.tv_row_wind)).setText(WeatherFormatter.formatWindSpeed(context, windSpeed));
        return view;
    }
}
