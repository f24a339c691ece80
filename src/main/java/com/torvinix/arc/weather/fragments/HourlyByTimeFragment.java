/*
 * Shows the hourly forecast for one place and time in a list, reading from the cache first and
 * fetching from the network otherwise. newInstance packs an address, a timezone id, coordinates
 * and a time in seconds into the arguments. onCreate unpacks them and creates the weather
 * presenter, and onActivityCreated then fills in the header and calls loadWeather. Results arrive
 * in onDataReceived or onErrorCode, and both hide the progress bar. A successful result is shown
 * through showWeather and written to the cache under the same key that loadWeather reads.
 */
package com.torvinix.arc.weather.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.NetworkUtils;
import com.torvinix.arc.weather.adapters.AdapterWeatherRootList;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.DataHour;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import unnamed.BaseFragment2;
import unnamed.DateFormatter;
import unnamed.WeatherListType;
import unnamed.LocationCache;
import unnamed.Logger;
import unnamed.RequestType;
import unnamed.ToastUtil;
import unnamed.WeatherFormatter;
import unnamed.WeatherPresenter;

public class HourlyByTimeFragment extends BaseFragment2 {
    public static final String ARG_ADDRESS = "address_name";
    public static final String ARG_LATITUDE = "latitude";
    public static final String ARG_LONGITUDE = "longitude";
    public static final String ARG_TIME = "time";
    public static final String ARG_TIME_ZONE = "timeZone";
    public AdapterWeatherRootList adapter;
    public String addressName;
    public DataDay dayData;

    public ListView lvHourly;

    public View progressBar;
    public WeatherPresenter weatherRequester;

    public Toolbar toolbar;
    public TextView tvAddressName;

    public TextView tvTime;

    public double latitude;
    public double longitude;
    public long time;

    /**
     * Passed to the adapter in showWeather; setHourlyList refills it in place.
     */
    public ArrayList<Object> hourlyData = new ArrayList<>();
    /**
     * Chooses the cache key: "CURRENT_ADDRESS" when true, otherwise the address name. It affects
     * which entry is read only if it is set before onActivityCreated calls loadWeather.
     */
    public boolean useCurrentAddress = false;
    /**
     * UTC offset in milliseconds. It is first derived from the timezone id in onCreate and later
     * replaced by the offset in the weather response when that offset parses.
     */
    public int timezoneOffset = 0;

    @Override
    public int getLayoutId() {
        // Without the arguments from newInstance, addressName stays null and the layout id is 0.
        return addressName == null ? 0 : R.layout.fragment_list_hourly;
    }

    public void loadWeather() {
        // The cache key must match the one used by saveHourlyWeather in onDataReceived, or saved
        // results are never found.
        WeatherEntity savedWeather = LocationCache.getInstance().getHourlyWeather(requireActivity(), time,
                useCurrentAddress ? "CURRENT_ADDRESS" : addressName);
        if (savedWeather != null) {
            progressBar.setVisibility(View.GONE);
            showWeather(savedWeather);
        } else if (NetworkUtils.isConnected()) {
            // The progress bar stays visible here; it is hidden in onDataReceived or
            // onErrorCode.
            weatherRequester.requestHourlyWeather(latitude, longitude, time);
        } else {
            ToastUtil.show(R.string.network_not_found);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the progress bar visible before loadWeather runs, so loadWeather only ever has to hide
     * it. The first header text uses the offset from onCreate, and showWeather rewrites it later.
     */
    public final void setupViews() {
        progressBar.setVisibility(View.VISIBLE);
        tvAddressName.setText(addressName);
        // time is in seconds and is converted to milliseconds, e.g. 3600 becomes 3,600,000.
        tvTime.setText(requireActivity().getString(R.string.title_hourly_weather) + " " + DateFormatter.formatTime(time * 1000, timezoneOffset, WeatherFormatter.getTimePattern(requireActivity())));
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(v -> mainActivity.handleNavigationBack());
    }

    /**
     * Arguments stored here are read back in onCreate().
     */
    public static HourlyByTimeFragment newInstance(String address, String timezone, double latitude, double longitude, long time) {
        Bundle args = new Bundle();
        args.putString(ARG_ADDRESS, address);
        args.putString(ARG_TIME_ZONE, timezone);
        args.putDouble(ARG_LATITUDE, latitude);
        args.putDouble(ARG_LONGITUDE, longitude);
        args.putLong(ARG_TIME, time);
        HourlyByTimeFragment fragment = new HourlyByTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void setHourlyList(List<DataHour> hours) {
        // A null list leaves the previous hours in place rather than clearing them.
        if (hours != null) {
            hourlyData.clear();
            hourlyData.addAll(hours);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(ARG_ADDRESS)) {
            addressName = bundle.getString(ARG_ADDRESS);
            // The offset of the named zone at the requested instant, so daylight saving is taken
            // into account; for example, a zone at UTC+2 at that moment gives 7,200,000.
            timezoneOffset = TimeZone.getTimeZone(bundle.getString(ARG_TIME_ZONE)).getOffset(bundle.getLong(ARG_TIME) * 1000);
            latitude = bundle.getDouble(ARG_LATITUDE);
            longitude = bundle.getDouble(ARG_LONGITUDE);
            time = bundle.getLong(ARG_TIME);
            weatherRequester = new WeatherPresenter(this);
        }
    }

    public void setDayData(DataDay dayData) {
        this.dayData = dayData;
    }

    public void setUseCurrentAddress(boolean useCurrentAddress) {
        this.useCurrentAddress = useCurrentAddress;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews must run first, because it shows the progress bar that loadWeather hides
        // again on a cache hit or when there is no network.
        setupViews();
        loadWeather();
    }

    public void showWeather(WeatherEntity weatherCurrent) {
        if (weatherCurrent != null) {
            try {
                // UTC offset in hours, converted to milliseconds
                timezoneOffset = (int)(Float.parseFloat(weatherCurrent.getOffset()) * 60 * 60 * 1000);
            } catch (NumberFormatException ex) {}
            tvTime.setText(requireActivity().getString(R.string.title_hourly_weather) + " " + DateFormatter.formatDateTime(getActivity(), time * 1000, timezoneOffset));
            setHourlyList(weatherCurrent.getHourly().getData());
            weatherCurrent.getTimezone();
            // Each call builds a new adapter from the current hourly list, the response's
            // timezone, the offset and the user's temperature and wind units.
            adapter = new AdapterWeatherRootList(getActivity(), hourlyData, null, weatherCurrent.getTimezone(),
                    timezoneOffset, WeatherListType.HOUR, WeatherFormatter.getTemperatureUnit(), WeatherFormatter.getWindSpeedUnit());
            // The moon phase comes only from the day passed to setDayData; without that day, the
            // adapter's moon phase is not set.
            if (dayData != null) adapter.setMoonPhase(dayData.getMoonPhase());
            lvHourly.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // An empty result hides the list and shows only the activity's background.
            if (hourlyData.size() == 0) {
                lvHourly.setVisibility(View.GONE);
                mainActivity.showBackgroundOnly(R.drawable.bg_search_location);
            } else {
                lvHourly.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDataReceived(RequestType type, String response, String address) {
        super.onDataReceived(type, response, address);
        progressBar.setVisibility(View.GONE);
        Logger.log(addressName);
        if (type.equals(RequestType.WEATHER_REQUEST_HOURLY)) {
            // The request flag is cleared only for hourly responses; any other type only hides the
            // progress bar.
            weatherRequester.setRequesting(false);
            WeatherEntity info = WeatherFormatter.parseWeatherEntity(response);
            if (info != null) {
                try {
                    // A response without current conditions is neither shown nor cached. If
                    // showWeather throws, the cache write is skipped and the exception is logged.
                    if (info.getCurrently() != null) {
                        showWeather(info);
                        LocationCache.getInstance().saveHourlyWeather(requireActivity(), time, useCurrentAddress ? "CURRENT_ADDRESS" : addressName, info);
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
    }

    @Override
    public void onErrorCode(RequestType type, int result, String error) {
        super.onErrorCode(type, result, error);
        progressBar.setVisibility(View.GONE);
    }
}
