/*
 * Subview with a temperature chart list, a unit label and a button that collapses or expands the
 * chart with a slide animation. The constructor stores the context and settings and then calls
 * initViews. initViews inflates the layout, binds the fields with ButterKnife and calls
 * setupViews, which fills the list from RadarModelFactory through an AdapterChart. onClick flips
 * isCompact and swaps the button icon and chart visibility.
 */
package com.torvinix.arc.weather.activities.radar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.torvinix.arc.weather.base.BaseSubView;
import com.torvinix.arc.weather.models.AppSettings;
import com.torvinix.arc.weather.models.radar.RadarModel;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChartDataSource;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.RadarModelFactory;

public class ChartTemperatureSubview extends BaseSubView implements View.OnClickListener {

    public LinearLayout viewTemperatureRadar;

    public FrameLayout btnMenuChartRadar;

    public ImageView ivMenuChart;

    public RecyclerView rvChartTemperatureRadar;
    public TextView tvTypeTemperatureRadar;

    public AdapterChart adapter;
    public Context context;
    public AppSettings settings;
    /**
     * Starts false, meaning the chart is expanded; each click on the menu button flips it.
     */
    public boolean isCompact = false;
    /**
     * The adapter holds this same list object, so the two share the rows shown.
     */
    public List<RadarModel> radarModels = new ArrayList<>();
    public Animation slideUpAnimation;
    public Animation slideDownAnimation;

    public ChartTemperatureSubview(Context context, ChartDataSource chartDataSource, AppSettings settings) {
        super(context);
        this.context = context;
        this.settings = settings;
        // initViews reads context and settings, so both must be assigned before this call.
        initViews();
    }

    public void setupViews() {
        // Empties the old list object, then replaces the field with a new list from the factory,
        // which the new adapter receives.
        radarModels.clear();
        radarModels = RadarModelFactory.createRadarModels();
        adapter = new AdapterChart(radarModels, settings);
        // A vertical LinearLayoutManager is built from the stored context.
        rvChartTemperatureRadar.setLayoutManager(new LinearLayoutManager(context));
        rvChartTemperatureRadar.setItemAnimator(new DefaultItemAnimator());
        rvChartTemperatureRadar.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        btnMenuChartRadar.setOnClickListener(this);

        // Only F, in any case, shows the Fahrenheit label; every other value shows the Celsius
        // label.
        if (settings.temperature.equalsIgnoreCase("F")) {
            tvTypeTemperatureRadar.setText("° F");
        } else {
            tvTypeTemperatureRadar.setText("° C");
        }
    }

    public void initViews() {
        // Inflated with no parent, so the root's layout params are not applied when it is added
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.subview_temperature_radar, null);
        // Binding must come before setupViews, which uses the bound list, button and label.
        ButterKnife.bind(this, view);
        addView(view);
        setupViews();
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the menu button are handled, since the listener is set only on
        // btnMenuChartRadar.
        if (v.getId() == R.id.btn_menu_chart_radar) {
            // Both animations are loaded again on every click; only one of them is used per
            // toggle.
            slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
            slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            isCompact = !isCompact;
            if (isCompact) {
                ivMenuChart.setImageResource(R.drawable.ic_button_widen);
                viewTemperatureRadar.setAnimation(slideUpAnimation);
                // INVISIBLE hides the chart but keeps its space in the layout, unlike GONE.
                viewTemperatureRadar.setVisibility(INVISIBLE);
            } else {
                ivMenuChart.setImageResource(R.drawable.ic_button_compact);
                viewTemperatureRadar.setAnimation(slideDownAnimation);
                viewTemperatureRadar.setVisibility(VISIBLE);
            }
        }
    }


}
