/*
 * Feeds a RecyclerView with one row per RadarModel. Each row shows a min and max temperature and
 * has a background colour chosen only by its position. Rows inflate item_chart into a ChartHolder,
 * whose fields ButterKnife fills when the holder is built. Temperatures are shown as stored when
 * the settings unit is C; otherwise they are converted to Fahrenheit, rounded and formatted.
 */
package com.torvinix.arc.weather.activities.radar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torvinix.arc.weather.models.AppSettings;
import com.torvinix.arc.weather.models.radar.RadarModel;
import com.torvinix.arc.weather.pro.R;

import java.util.List;

import unnamed.TemperatureUtils;
import unnamed.WeatherFormatter;

public class AdapterChart extends RecyclerView.Adapter<AdapterChart.ChartHolder> {
    /**
     * Kept as the passed reference; getItemCount reads its size on each call, so it must not be
     * null.
     */
    public List<RadarModel> radarModels;
    /**
     * Read on every bind, so a unit change shows up once rows are bound again.
     */
    public AppSettings appSettings;

    public AdapterChart(List<RadarModel> radarModels, AppSettings appSettings) {
        this.radarModels = radarModels;
        this.appSettings = appSettings;

    }

    @Override
    public int getItemCount() {
        return radarModels.size();
    }

    @Override
    public void onBindViewHolder(ChartHolder holder, int position) {
        // The check ignores case; any value other than C, including F, takes the Fahrenheit
        // branch.
        if (appSettings.temperature.equalsIgnoreCase("C")) {
            // Celsius values are shown through string concatenation, without the formatter used in
            // the other branch.
            holder.tvChartTemperatureLeft.setText(radarModels.get(position).minTemperature + "");
            holder.tvChartTemperatureRight.setText(radarModels.get(position).maxTemperature + "");
        } else {
            // Math.round rounds half up to a long, so a converted 71.5 becomes 72 before it is
            // formatted.
            long fahrenheit = Math.round(TemperatureUtils.toFahrenheit(radarModels.get(position).minTemperature));
            long max = Math.round(TemperatureUtils.toFahrenheit(radarModels.get(position).maxTemperature));
            holder.tvChartTemperatureLeft.setText(WeatherFormatter.formatTemperature(fahrenheit));
            holder.tvChartTemperatureRight.setText(WeatherFormatter.formatTemperature(max));
        }
        // Bands of three rows: positions 0 to 2, 3 to 5, and so on up to 15 to 17. Then come 18 to
        // 19, which has two rows, 20 to 22, 23 to 25, and 26 to 30. Above 30 no background is set,
        // so a recycled holder keeps its earlier colour.
        if (position < 3) {
            holder.llTemperatureChart.setBackgroundResource(R.color.temp_color3);
        } else if (position < 6) {
            holder.llTemperatureChart.setBackgroundResource(R.color.temp_color5);
        } else if (position < 9) {
            holder.llTemperatureChart.setBackgroundResource(R.color.temp_color7);
        } else if (position < 12) {
            holder.llTemperatureChart.setBackgroundResource(R.color.temp_color9);
        } else if (position < 15) {
            holder.llTemperatureChart.setBackgroundResource(R.color.color11);
        } else if (position < 18) {
            holder.llTemperatureChart.setBackgroundResource(R.color.color13);
        } else if (position < 20) {
            holder.llTemperatureChart.setBackgroundResource(R.color.color15);
        } else if (position < 23) {
            holder.llTemperatureChart.setBackgroundResource(R.color.color16);
        } else if (position < 26) {
            holder.llTemperatureChart.setBackgroundResource(R.color.color17);
        } else if (position <= 30) {
            holder.llTemperatureChart.setBackgroundResource(R.color.color18);
        }
    }

    @Override
    public ChartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself, while the parent still
        // supplies layout params.
        return new ChartHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chart, parent, false));
    }

    /**
     * An inner (non-static) class, so each holder keeps a reference to its enclosing adapter.
     */
    public class ChartHolder extends RecyclerView.ViewHolder {

        public LinearLayout llTemperatureChart;
        public TextView tvChartTemperatureLeft;
        public TextView tvChartTemperatureRight;

        public ChartHolder(View itemView) {
            super(itemView);
            // Fills the three fields below through AdapterChart$ChartHolder_ViewBinding, before
            // any bind reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}
