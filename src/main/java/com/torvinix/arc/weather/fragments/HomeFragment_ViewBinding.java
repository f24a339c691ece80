/*
 * Binds the home weather screen's views into a HomeFragment and sends taps on six of them to the
 * fragment's single onClick method. The constructor looks up each view by id in the inflated
 * source and stores it in the fragment's fields. The six clickable views get a debouncing click
 * listener and are also kept in this class so that unbind can detach them. unbind may run only
 * once, after the constructor: it nulls every injected field and listener, then releases the base
 * binding.
 */
package com.torvinix.arc.weather.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.utils.base.BaseFragment_ViewBinding;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.weather.customview.CircularSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released, which is how unbind detects a second call.
     */
    public HomeFragment target;
    /**
     * These views hold click listeners and are kept only so that unbind can remove those
     * listeners; the views stay referenced here until then.
     */
    public View detailWeatherDetailView;
    public View radarAddressView;
    public View clickLocationView;
    public View detailCurrentlyView;
    public View moreDayView;
    public View moreHourView;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup throws an exception naming the quoted field when the id is missing from the
        // layout or the view has another type, so a layout change fails at binding time rather
        // than at first use.
        target.ivMoonPhasesHome = Utils.findRequiredViewAsType(source, R.id.iv_moon_phases, "field 'ivMoonPhasesHome'", ImageView.class);
        target.ivWeatherHome = Utils.findRequiredViewAsType(source, R.id.ivWeatherHome, "field 'ivWeatherHome'", ImageView.class);
        target.recyclerViewDay = Utils.findRequiredViewAsType(source, R.id.rvDay, "field 'recyclerViewDay'", RecyclerView.class);
        target.recyclerViewHour = Utils.findRequiredViewAsType(source, R.id.rvHour, "field 'recyclerViewHour'", RecyclerView.class);
        target.tvCloudCoverHome = Utils.findRequiredViewAsType(source, R.id.tvCloudCover, "field 'tvCloudCoverHome'", TextView.class);
        target.tvDewPointHome = Utils.findRequiredViewAsType(source, R.id.tvDewPoint, "field 'tvDewPointHome'", TextView.class);
        target.tvHumidityHome = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'tvHumidityHome'", TextView.class);
        target.tvMoonPhasesHome = Utils.findRequiredViewAsType(source, R.id.tv_moon_phases, "field 'tvMoonPhasesHome'", TextView.class);
        target.tvPrecipitationHome = Utils.findRequiredViewAsType(source, R.id.tvPrecipitation, "field 'tvPrecipitationHome'", TextView.class);
        target.tvPressureHome = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'tvPressureHome'", TextView.class);
        target.tvSunriseHome = Utils.findRequiredViewAsType(source, R.id.tvSunrise, "field 'tvSunriseHome'", TextView.class);
        target.tvSunsetHome = Utils.findRequiredViewAsType(source, R.id.tvSunset, "field 'tvSunsetHome'", TextView.class);
        target.tvUVIndexHome = Utils.findRequiredViewAsType(source, R.id.tv_uv_index, "field 'tvUVIndexHome'", TextView.class);
        target.tvWindchillHome = Utils.findRequiredViewAsType(source, R.id.tvWillHome, "field 'tvWindchillHome'", TextView.class);
        target.tvWind = Utils.findRequiredViewAsType(source, R.id.tvWind, "field 'tvWind'", TextView.class);
        target.rvChartDaily = Utils.findRequiredViewAsType(source, R.id.rvChartDaily, "field 'rvChartDaily'", RecyclerView.class);
        target.scrollPageAds = Utils.findRequiredViewAsType(source, R.id.scroll_page_ads, "field 'scrollPageAds'", ScrollView.class);
        target.scrollWeather = Utils.findRequiredViewAsType(source, R.id.scrollWeather, "field 'scrollWeather'", ScrollView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvChanceOfRainHome = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRainHome'", TextView.class);
        target.mCircularSeekBar = Utils.findRequiredViewAsType(source, R.id.circular_seek_bar, "field 'mCircularSeekBar'", CircularSeekBar.class);
        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart_hourly, "field 'mLineChart'", LineChart.class);
        target.llDetailCurrently = Utils.findRequiredViewAsType(source, R.id.ll_detail_currently, "field 'llDetailCurrently'", LinearLayout.class);
        // Views that are both injected and clickable are first found without a type, then cast
        // separately and given a listener; the description names both the field and the method, so
        // a failed lookup points to either use.
        View viewClick = Utils.findRequiredView(source, R.id.tv_detail_weather_detail, "field 'tvDetailWeatherDetail' and method 'onClick'");
        target.tvDetailWeatherDetail = Utils.castView(viewClick, R.id.tv_detail_weather_detail, "field 'tvDetailWeatherDetail'", TextView.class);
        detailWeatherDetailView = viewClick;
        // The anonymous listener captures target, so the fragment stays reachable as long as the
        // view holds the listener; a repeat tap that arrives before the debounce resets is
        // ignored.
        viewClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickx) {
                target.onClick(clickx);
            }
        });
        View viewClick2 = Utils.findRequiredView(source, R.id.llMoreDay, "field 'llMoreDay' and method 'onClick'");
        target.llMoreDay = Utils.castView(viewClick2, R.id.llMoreDay, "field 'llMoreDay'", TextView.class);
        moreDayView = viewClick2;
        viewClick2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickx) {
                target.onClick(clickx);
            }
        });
        View viewClick3 = Utils.findRequiredView(source, R.id.llMoreHour, "field 'llMoreHour' and method 'onClick'");
        target.llMoreHour = Utils.castView(viewClick3, R.id.llMoreHour, "field 'llMoreHour'", TextView.class);
        moreHourView = viewClick3;
        viewClick3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickx) {
                target.onClick(clickx);
            }
        });
        // These three views are not injected into the fragment and only trigger onClick, which
        // receives the tapped view and must tell them apart by it.
        View view = Utils.findRequiredView(source, R.id.ll_click_location, "method 'onClick'");
        clickLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickx) {
                target.onClick(clickx);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_radar_address, "method 'onClick'");
        radarAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickx) {
                target.onClick(clickx);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_detail_currently, "method 'onClick'");
        detailCurrentlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickx) {
                target.onClick(clickx);
            }
        });
    }

    @Override
    public void unbind() {
        // The reference is copied to a local so the fields can still be cleared through it after
        // this.target is set to null.
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing this first makes a second unbind call hit the exception above; the
            // fragment's fields are then nulled so that it no longer refers to the bound views.
            this.target = null;
            target.ivMoonPhasesHome = null;
            target.ivWeatherHome = null;
            target.recyclerViewDay = null;
            target.recyclerViewHour = null;
            target.tvCloudCoverHome = null;
            target.tvDewPointHome = null;
            target.tvHumidityHome = null;
            target.tvMoonPhasesHome = null;
            target.tvPrecipitationHome = null;
            target.tvPressureHome = null;
            target.tvSunriseHome = null;
            target.tvSunsetHome = null;
            target.tvUVIndexHome = null;
            target.tvWindchillHome = null;
            target.tvWind = null;
            target.rvChartDaily = null;
            target.scrollPageAds = null;
            target.scrollWeather = null;
            target.swipeRefreshLayout = null;
            target.tvChanceOfRainHome = null;
            target.mCircularSeekBar = null;
            target.mLineChart = null;
            target.llDetailCurrently = null;
            target.tvDetailWeatherDetail = null;
            target.llMoreDay = null;
            target.llMoreHour = null;
            // Removing each listener drops its captured reference to the fragment; it has to
            // happen before the field is nulled, because the field is this class's only handle to
            // the view.
            detailWeatherDetailView.setOnClickListener(null);
            detailWeatherDetailView = null;
            moreDayView.setOnClickListener(null);
            moreDayView = null;
            moreHourView.setOnClickListener(null);
            moreHourView = null;
            clickLocationView.setOnClickListener(null);
            clickLocationView = null;
            radarAddressView.setOnClickListener(null);
            radarAddressView = null;
            detailCurrentlyView.setOnClickListener(null);
            detailCurrentlyView = null;
            // The base binding's own release runs last, after every field this class injected has
            // been cleared.
            super.unbind();
        }
    }
}
