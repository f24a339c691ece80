/*
 * Shows one row per BarChartItem, each with min and max temperature labels and a bar image whose
 * height follows tempMax. onCreateViewHolder inflates item_chart_daily, and the ViewHolder binds
 * its views through ButterKnife. onBindViewHolder then fills both labels and passes the bar to
 * setChartBarHeight. The adapter keeps the list reference it was given, so getItemCount and
 * binding always read the caller's current list.
 */
package com.torvinix.arc.weather.adapters;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torvinix.arc.weather.models.BarChartItem;
import com.torvinix.arc.weather.pro.R;

import java.util.List;

import unnamed.DensityUtil;
import unnamed.Logger;

public class AdapterChartDaily extends RecyclerView.Adapter<AdapterChartDaily.ViewHolder> {
    public List<BarChartItem> items;

    public AdapterChartDaily(List<BarChartItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_chart_daily, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StringBuilder sbMin, sbMax;
        sbMin = new StringBuilder();
        sbMax = new StringBuilder();
        // The leading space is trimmed off again before setText. For tempMin 12 the label reads
        // "12ᵒ" on Lollipop or later and "12" below it.
        sbMin.append(" ").append(this.items.get(position).tempMin);
        sbMax.append(" ").append(this.items.get(position).tempMax);

        // The raised "ᵒ" mark is added to both labels only on API 21 and above; older devices show
        // the bare number.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sbMax.append("ᵒ");
            sbMin.append("ᵒ");
        }

        holder.tvTempMin.setText(sbMin.toString().trim());
        holder.tvTempMax.setText(sbMax.toString().trim());
        setChartBarHeight(holder.ivChart, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivChart;
        public TextView tvTempMax;
        public TextView tvTempMin;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Scales the bar height relative to a 165dp full-height bar.
    public final void setChartBarHeight(View chartBar, BarChartItem data) {
        // Any exception here is only logged, and the bar keeps its previous height. That includes
        // a parent whose LayoutParams are not LinearLayout.LayoutParams, and a progressMax of
        // zero, which makes the int division throw.
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chartBar.getLayoutParams();
            // Height shrinks as tempMax falls below max. For example, progressMax 20, max 30 and
            // tempMax 25 give 15/20 of the full bar. The multiplication runs first, so the int
            // division truncates only the final height.
            params.height = DensityUtil.dpToPx(165.0F) * (data.progressMax - (data.max - data.tempMax))
                    / data.progressMax;
            // Setting the params again is what requests a new layout pass; changing params.height
            // alone would not redraw the bar.
            chartBar.setLayoutParams(params);
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
