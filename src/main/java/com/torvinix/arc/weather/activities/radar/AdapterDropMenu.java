/*
 * Lists radar map types as drop-menu rows with an icon and a title. It highlights the row whose
 * type matches selectedType, comparing without case. Each row's container forwards a tap to
 * OnRadarTypeSelectedListener with that row's RadarType. setSelectedType rebinds every row, so the
 * highlight moves without the list being rebuilt.
 */
package com.torvinix.arc.weather.activities.radar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torvinix.arc.weather.models.radar.RadarType;
import com.torvinix.arc.weather.pro.R;

import java.util.List;

import unnamed.OnRadarTypeSelectedListener;

public class AdapterDropMenu extends RecyclerView.Adapter<AdapterDropMenu.DropMenuHolder> {
    public Context context;
    public List<RadarType> radarTypes;
    public OnRadarTypeSelectedListener listener;
    /**
     * A null value matches no row, so every row then shows the inactive icon, background and white
     * text.
     */
    public String selectedType;

    public AdapterDropMenu(Context context, List<RadarType> radarTypes, OnRadarTypeSelectedListener listener, String selectedType) {
        this.context = context;
        this.radarTypes = radarTypes;
        this.listener = listener;
        this.selectedType = selectedType;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
        // Rebinds all rows, since both the old and the new highlighted rows have to change.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DropMenuHolder holder, int position) {
        RadarType radarType = radarTypes.get(position);
        holder.tvTypeMapRadar.setText(radarType.title);
        // The active and inactive styles each set the icon, background and text colour. This way a
        // recycled holder never keeps the other style's look.
        if (radarType.type.equalsIgnoreCase(selectedType)) {
            holder.ivTypeMapRadar.setImageResource(radarType.iconActive);
            holder.viewGroupRadar.setBackgroundResource(R.drawable.bg_item_drop_radar_active);
            // Text colours are read from the context passed to the constructor, not from the
            // parent view.
            holder.tvTypeMapRadar.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.ivTypeMapRadar.setImageResource(radarType.icon);
            holder.viewGroupRadar.setBackgroundResource(R.drawable.bg_item_drop_radar);
            holder.tvTypeMapRadar.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The listener is set again on each bind, so a recycled holder reports the RadarType of
        // its current position.
        holder.viewGroupRadar.setOnClickListener(v -> listener.onRadarTypeSelected(radarType));
    }

    @Override
    public DropMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DropMenuHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_drop, parent, false));
    }

    @Override
    public int getItemCount() {
        return radarTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every row goes through the same holder and layout.
        return 0;
    }

    public class DropMenuHolder extends RecyclerView.ViewHolder {

        public ImageView ivTypeMapRadar;
        public TextView tvTypeMapRadar;
        public ViewGroup viewGroupRadar;

        public DropMenuHolder(View itemView) {
            super(itemView);
            // Fills ivTypeMapRadar, tvTypeMapRadar and viewGroupRadar through the generated
            // binding before onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
