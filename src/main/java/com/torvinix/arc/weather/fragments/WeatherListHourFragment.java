/*
 * Shows the hourly forecasts for one location, read from the fragment's arguments, under a toolbar
 * whose back button calls the host activity's navigation. onCreateContent reads the hourly and
 * daily lists and copies the hours into hourList. It then builds an AdapterWeatherRootList in HOUR
 * mode over both lists and sets the moon phase from the first day. Changes of temperature unit,
 * wind speed unit or time format each rebuild the adapter with the current WeatherFormatter units
 * and attach it to the ListView.
 */
package com.torvinix.arc.weather.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torvinix.arc.weather.adapters.AdapterWeatherRootList;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.DataHour;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;

import unnamed.BaseFragment2;
import unnamed.WeatherFormatter;
import unnamed.WeatherListType;

public class WeatherListHourFragment extends BaseFragment2 {
    public Toolbar   toolbar;
    public TextView  tvAddressName;
    public TextView  tvTime;
    public ListView  lvHourly;

    public AdapterWeatherRootList   adapter;

    /**
     * Raw hours from KEY_HOURLY; this field may be null, and refreshHourList allows for that.
     */
    public ArrayList<DataHour>       hourlyItems = new ArrayList<>();
    /**
     * Days from KEY_DAY, passed straight to the adapter; its first element is read as a DataDay
     * for the moon phase.
     */
    public ArrayList<Object>         dayList     = new ArrayList<>();
    /**
     * The hour list given to the adapter; it is refilled in place rather than replaced.
     */
    public ArrayList<Object>         hourList    = new ArrayList<>();
    public String                    timezone;
    public String                    addressName;
    public int                       offset           = 0;

    /**
     * If hourlyItems is null, the old contents are kept. For a fresh fragment that means an empty
     * list, which leads to the empty-state view.
     */
    public final void refreshHourList() {
        if (hourlyItems != null) {
            hourList.clear();
            hourList.addAll(hourlyItems);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_hourly;
    }
    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();

        adapter = new AdapterWeatherRootList(getActivity(), hourList, dayList, timezone,
                offset, WeatherListType.HOUR, WeatherFormatter.getTemperatureUnit(), WeatherFormatter.getWindSpeedUnit());

        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Same rebuild as onTemperatureUnitChanged(), picking up current units.
     */
    @Override
    public void onWindSpeedUnitChanged() {
        super.onWindSpeedUnitChanged();

        adapter = new AdapterWeatherRootList(getActivity(), hourList, dayList, timezone,
                offset, WeatherListType.HOUR, WeatherFormatter.getTemperatureUnit(), WeatherFormatter.getWindSpeedUnit());

        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Same rebuild as onTemperatureUnitChanged(), picking up current units.
     */
    @Override
    public void onTimeFormatChanged() {
        super.onTimeFormatChanged();

        adapter = new AdapterWeatherRootList(getActivity(), hourList, dayList, timezone,
                offset, WeatherListType.HOUR, WeatherFormatter.getTemperatureUnit(), WeatherFormatter.getWindSpeedUnit());

        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // This is the same toolbar setup as the daily list: the action bar is installed before the
        // up arrow is enabled.
        AppCompatActivity act = (AppCompatActivity) requireActivity();
        act.setSupportActionBar(toolbar);
        act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        act.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(v -> mainActivity.handleNavigationBack());

        Bundle bundle = getArguments();
        // The casts are unchecked, so the arguments must hold ArrayLists of the expected element
        // types under KEY_HOURLY and KEY_DAY.
        hourlyItems = (ArrayList<DataHour>) bundle.getSerializable("KEY_HOURLY");
        dayList = (ArrayList<Object>) bundle.getSerializable("KEY_DAY");
        // This runs after hourlyItems is read, so hourList reflects the new arguments.
        refreshHourList();
        timezone = bundle.getString("KEY_TIMEZONE");
        // getInt gives 0 when KEY_OFFSET is absent.
        offset = bundle.getInt("KEY_OFFSET");
        addressName = bundle.getString("KEY_ADDRESS_NAME");

        tvAddressName.setText(addressName);
        tvTime.setText(R.string.title_hourly_weather);

        adapter = new AdapterWeatherRootList(getActivity(), hourList, dayList, timezone,
                offset, WeatherListType.HOUR, WeatherFormatter.getTemperatureUnit(), WeatherFormatter.getWindSpeedUnit());
        // Precondition: dayList is non-empty and starts with a DataDay. Otherwise this line throws
        // before the adapter is attached.
        adapter.setMoonPhase(((DataDay) dayList.get(0)).getMoonPhase());
        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The visibility check reads hourList after the adapter is set. With no hours, the list is
        // hidden and the inherited emptyView shows the placeholder image.
        if (hourList.size() == 0) {
            lvHourly.setVisibility(View.GONE);
            emptyView.setImageResource(R.drawable.bg_search_location);
        } else {
            lvHourly.setVisibility(View.VISIBLE);
        }
    }
}
