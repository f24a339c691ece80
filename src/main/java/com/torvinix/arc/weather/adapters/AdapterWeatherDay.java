/*
 * Builds day rows from a list of DataDay entries. Each row gets a day label from formatDayLabel,
 * an icon chosen from the summary and icon, and min and max temperatures padded to two characters.
 * When clickListener is set, the label is underlined through HTML and tapping it reports the row
 * position. Without a listener the label is plain and gets no click handler.
 */
package com.torvinix.arc.weather.adapters;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;

import unnamed.ItemClickListener;
import unnamed.ViewClickListener;
import unnamed.WeatherFormatter;

/**
 * Day rows with an icon and min/max temperatures, shown as stored or through fahrenheitToCelsius
 * depending on rawTemperatures.
 */
public class AdapterWeatherDay extends RecyclerView.Adapter<AdapterWeatherDay.ViewHolder> {
    /**
     * When true, temperatures are shown as stored; when false, each one passes through
     * fahrenheitToCelsius before rounding.
     */
    public boolean rawTemperatures;
    public ArrayList<DataDay> days;
    public Context context;
    public String timeZone;
    public ItemClickListener clickListener;

    public AdapterWeatherDay(Context c, ArrayList<DataDay> days, String timeZone, boolean rawTemperatures,
                             ViewClickListener listener, ItemClickListener clickListener) {
        this.context = c;
        this.days = days;
        this.timeZone = timeZone;
        this.rawTemperatures = rawTemperatures;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_day, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        DataDay day = this.days.get(pos);
        long time = day.getTime();
        String text = WeatherFormatter.formatDayLabel(time, this.timeZone, this.context);
        // The label is underlined only when the click listener further down will handle taps on
        // it.
        if (this.clickListener == null) holder.tvDay.setText(text);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            holder.tvDay.setText(Html.fromHtml("<u>" + text + "</u>", Html.FROM_HTML_MODE_LEGACY));
        else holder.tvDay.setText(Html.fromHtml("<u>" + text + "</u>"));

        holder.ivIcon.setImageResource(
                WeatherFormatter.getWeatherIcon(day.getSummary(), day.getIcon(), true));

        // These rounded values only decide whether padding is needed. The printed text rounds the
        // same input again, so the two always agree.
        long maxAsInt = Math.round(day.getTemperatureMax());
        long minAsInt = Math.round(day.getTemperatureMin());

        long maxAsIntConverted = Math.round(WeatherFormatter.fahrenheitToCelsius(day.getTemperatureMax()));
        long minAsIntConverted = Math.round(WeatherFormatter.fahrenheitToCelsius(day.getTemperatureMin()));

        // Single-digit non-negative temperatures get a leading zero.
        if (rawTemperatures) {
            // For a min of 7.4 the label is "07". A min of 9.6 rounds to 10 and shows as "10", and
            // -3 stays "-3".
            if (minAsInt < 10 && minAsInt >= 0) {
                holder.tvMinTemperature.setText("0" + Math.round(day.getTemperatureMin()));
            } else holder.tvMinTemperature.setText(Math.round(day.getTemperatureMin()) + "");
            if (maxAsInt < 10 && maxAsInt >= 0) {
                holder.tvMaxTemperature.setText("0" + Math.round(day.getTemperatureMax()));
            } else holder.tvMaxTemperature.setText(Math.round(day.getTemperatureMax()) + "");
        } else {
            // The converted branch sets max before min, but uses the same padding rule on the
            // rounded converted value.
            if (maxAsIntConverted < 10 && maxAsIntConverted >= 0) {
                holder.tvMaxTemperature.setText("0" + Math.round(WeatherFormatter.fahrenheitToCelsius(day.getTemperatureMax())));
            } else holder.tvMaxTemperature.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(day.getTemperatureMax())) + "");
            if (minAsIntConverted < 10 && minAsIntConverted >= 0) {
                holder.tvMinTemperature.setText("0" + Math.round(WeatherFormatter.fahrenheitToCelsius(day.getTemperatureMin())));
            } else holder.tvMinTemperature.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(day.getTemperatureMin())) + "");
        }

        // No handler is set when clickListener is null, so the plain label ignores taps.
        if (clickListener != null) {
            holder.tvDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clickListener is a public field, so it is checked again when the tap
                    // happens, not only when the row is bound.
                    if (clickListener != null)
                        clickListener.onItemClick(v, pos, false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public RelativeLayout llDay;
        public TextView tvDay;
        public TextView tvMaxTemperature;
        public TextView tvMinTemperature;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
