/*
 * Shows a list of daily forecasts for one location, read from the fragment's arguments, under a
 * toolbar whose back button calls the host activity's navigation. onCreateContent calls initViews,
 * which reads the arguments and copies the days into adapterItems. It then builds an
 * AdapterWeatherRootList in DAY mode over that list. When the temperature or wind speed unit
 * changes, a new adapter is built over the same adapterItems, with units read fresh from
 * WeatherFormatter, and is attached to the ListView.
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
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;

import unnamed.BaseFragment2;
import unnamed.WeatherFormatter;
import unnamed.WeatherListType;

public class WeatherListDayFragment extends BaseFragment2 {

    public Toolbar toolbar;
    public TextView  tvAddressName;
    public ListView  lvDay;

    public AdapterWeatherRootList adapter;

    public String                    timezone;
    public String                    addressName;
    /**
     * The list given to every adapter; it is never reassigned, only refilled in place by
     * refreshAdapterItems.
     */
    public ArrayList<Object>         adapterItems = new ArrayList<Object>();
    public ArrayList<DataDay>        days         = new ArrayList<>();
    /**
     * Read from KEY_OFFSET and passed unchanged to each adapter; Bundle.getInt gives 0 when the
     * key is absent.
     */
    public int                       offset       = 0;

    /**
     * Clears before copying, so repeated calls do not duplicate days; days must be non-null
     * because addAll rejects null.
     */
    public final void refreshAdapterItems() {
        adapterItems.clear();
        adapterItems.addAll(days);
    }
    public final void initViews() {
        // setSupportActionBar must run before getSupportActionBar, which returns the bar that this
        // call installs.
        AppCompatActivity act = (AppCompatActivity) requireActivity();
        act.setSupportActionBar(toolbar);
        act.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        act.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(v -> mainActivity.handleNavigationBack());

        // getArguments is used without a null check, so the fragment must be created with an
        // arguments bundle.
        Bundle bundle = getArguments();
        days = (ArrayList<DataDay>) bundle.getSerializable("KEY_DAY");
        offset = bundle.getInt("KEY_OFFSET");
        timezone = bundle.getString("KEY_TIMEZONE");
        addressName = bundle.getString("KEY_ADDRESS_NAME");

        tvAddressName.setText(addressName);
        // adapterItems is filled before the adapter is built because the adapter receives this
        // list; null takes the place of the hour list that the hourly screen passes.
        refreshAdapterItems();
        adapter = new AdapterWeatherRootList(getActivity(), null, adapterItems, timezone,
                offset, WeatherListType.DAY, WeatherFormatter.getTemperatureUnit(), WeatherFormatter.getWindSpeedUnit());

        lvDay.setAdapter(adapter);
        // With no days, the ListView is hidden and the inherited emptyView shows the placeholder
        // image instead.
        if (adapterItems.size() == 0) {
            lvDay.setVisibility(View.GONE);
            emptyView.setImageResource(R.drawable.bg_search_location);
        } else {
            lvDay.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_day;
    }
    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();

        // A fresh adapter is built rather than updating the old one, because the units are read
        // from WeatherFormatter only at construction; the items, timezone and offset are reused.
        adapter = new AdapterWeatherRootList(getActivity(), null, adapterItems, timezone,
                offset, WeatherListType.DAY, WeatherFormatter.getTemperatureUnit(), WeatherFormatter.getWindSpeedUnit());

        lvDay.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Same rebuild as onTemperatureUnitChanged(), so unit changes made meanwhile are shown.
     */
    @Override
    public void onWindSpeedUnitChanged() {
        super.onWindSpeedUnitChanged();

        adapter = new AdapterWeatherRootList(getActivity(), null, adapterItems, timezone,
                offset, WeatherListType.DAY, WeatherFormatter.getTemperatureUnit(), WeatherFormatter.getWindSpeedUnit());

        lvDay.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        initViews();
    }
}
