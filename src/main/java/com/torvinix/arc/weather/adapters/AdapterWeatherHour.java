/*
 * Shows one row per DataHour with a weather icon, a rounded temperature and a formatted time. The
 * constructor keeps the hour list, the time offset, both format flags and the view listener.
 * Binding reads only those stored values. Taps on any row go to viewClickListener without a
 * position.
 */
package com.torvinix.arc.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torvinix.arc.weather.models.weather.DataHour;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;

import unnamed.DateFormatter;
import unnamed.ItemSelectListener;
import unnamed.ViewClickListener;
import unnamed.WeatherFormatter;

/**
 * Hourly rows show an icon, the temperature as stored or via fahrenheitToCelsius, and the time in
 * 12- or 24-hour form.
 */
public class AdapterWeatherHour extends RecyclerView.Adapter<AdapterWeatherHour.ViewHolder> {
    public ArrayList<DataHour> hours;
    /**
     * The constructor overwrites the default of 0. The offset is passed with each time to
     * DateFormatter.formatTime.
     */
    public int timeOffset = 0;
    public boolean use12HourFormat;
    public boolean rawTemperatures;
    public ViewClickListener viewClickListener;

    public AdapterWeatherHour(Context context, ArrayList<DataHour> hours, int tzOffset,
                              boolean rawTemperatures, boolean use12HourFormat,
                              ViewClickListener vcl, ItemSelectListener isl) {
        this.timeOffset = tzOffset;
        this.hours = hours;
        this.use12HourFormat = use12HourFormat;
        this.rawTemperatures = rawTemperatures;
        this.viewClickListener = vcl;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.item_hour_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataHour hr = this.hours.get(position);
        // Every row reports the same call with false and no index, so the listener receives the
        // tapped view but not its position.
        holder.llHour.setOnClickListener(v -> viewClickListener.onItemAction(v, false));

        holder.ivIconHourly.setImageResource(
                WeatherFormatter.getWeatherIcon(hr.getSummary(), hr.getIcon(), true));

        if (rawTemperatures) {
            // Math.round rounds halves up, so 71.5 shows as 72 and -0.5 as 0.
            holder.tvTemperature.setText(String.valueOf(Math.round(hr.getTemperature())));
        } else {
            holder.tvTemperature.setText(String.valueOf(Math.round(
                    WeatherFormatter.fahrenheitToCelsius(hr.getTemperature()))));
        }

        if (use12HourFormat) {
            // Every period is removed from the 12-hour text, so a marker written as "p.m." would
            // read "pm".
            holder.tvHour.setText(DateFormatter.formatTime(
                    hr.getTime() * 1000L, this.timeOffset, "hh:mm a").replaceAll("\\.", ""));
        } else {
            // The 24-hour pattern is shown as formatted, with no changes.
            holder.tvHour.setText(DateFormatter.formatTime(
                    hr.getTime() * 1000L, this.timeOffset, "HH:mm"));
        }
    }

    @Override
    public int getItemCount() {
        return this.hours.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIconHourly;
        public LinearLayout llHour;
        public TextView tvHour;
        public TextView tvTemperature;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
