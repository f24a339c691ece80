/*
 * Shows one row per DataDay with a short weekday label, a weather icon, a precipitation-type icon
 * and the chance of precipitation as a whole percent. Both icons are resource ids looked up
 * through WeatherFormatter. Tapping the weekday label reports the row position to clickListener,
 * if one was given.
 */
package com.torvinix.arc.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;

import unnamed.ItemClickListener;
import unnamed.WeatherFormatter;

public class AdapterWeatherDaily extends RecyclerView.Adapter<AdapterWeatherDaily.ViewHolder> {
    public Context context;
    public ArrayList<DataDay> days;
    public String timeZone;
    public ItemClickListener clickListener;

    public AdapterWeatherDaily(Context c, ArrayList<DataDay> days, String timeZone,
                               ItemClickListener clickListener) {
        context = c;
        this.days = days;
        this.timeZone = timeZone;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context, not the parent's, so that context must still
        // be usable when rows are created.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_daily, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        DataDay day = this.days.get(pos);
        // The time is multiplied by 1000 in long arithmetic and formatted with the pattern "EEE"
        // in timeZone.
        holder.tvDay.setText(WeatherFormatter.formatDate(day.getTime() * 1000L, this.timeZone, "EEE"));

        holder.ivSummary.setImageResource(WeatherFormatter.getWeatherIconRes(day.getIcon()));

        StringBuilder sbRainProb = new StringBuilder();
        try {
            // A null probability counts as "0". The fraction is scaled and cast, so the cast
            // truncates: "0.5" gives 50 and "0.999" gives 99.
            float rainProb = Float.parseFloat(day.getPrecipProbability() == null ? "0" : day.getPrecipProbability());
            sbRainProb.append((int) (rainProb * 100));
        } catch (NumberFormatException e) {
            sbRainProb.append("0");
        }
        sbRainProb.append("%");

        holder.ivRainProbability.setImageResource(WeatherFormatter.precipIconResource(day.getPrecipType()));
        holder.tvRainProbability.setText(sbRainProb.toString());
        // Only the weekday label is clickable. The listener is checked at click time, so a null
        // clickListener makes taps do nothing.
        holder.tvDay.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.onItemClick(view, pos, false);
        });
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivRainProbability;
        public ImageView ivSummary;
        public TextView tvDay;
        public TextView tvRainProbability;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
