/*
 * Runs the home weather screen for one address. It takes a cached or freshly requested forecast
 * and fills the current-conditions views, the sunrise and sunset display, an hourly list with a
 * line chart and a daily list with bar rows, then reformats those views when units or date and
 * time formats change. applyAddress and onRefresh both go through refreshFromNetwork. That method
 * either shows cached data or asks the presenter, whose answer arrives in onDataReceived or
 * onErrorCode. A parsed result goes to showWeather, the only method that replaces weatherEntity,
 * currently, hourlyData, dailyData, dayToday and utcOffset, which every other handler reads.
 */
package com.torvinix.arc.weather.fragments;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.adapters.AdapterChartDaily;
import com.torvinix.arc.weather.adapters.AdapterWeatherDaily;
import com.torvinix.arc.weather.adapters.AdapterWeatherHour;
import com.torvinix.arc.weather.models.BarChartItem;
import com.torvinix.arc.weather.models.Precipitation;
import com.torvinix.arc.weather.models.Pressure;
import com.torvinix.arc.weather.models.SunRiseSetEnum;
import com.torvinix.arc.weather.models.WindSpeed;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.Currently;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.DataHour;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.weather.customview.CircularSeekBar;
import com.triggertrap.seekarc.SeekArc;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import unnamed.BaseFragment2;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import unnamed.LocationCache;
import unnamed.AddressStore;
import unnamed.RequestType;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppConfig;
import androidx.recyclerview.widget.DefaultItemAnimator;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Logger;
import com.android.volley.VolleyError;
import io.reactivex.disposables.Disposable;
import unnamed.ItemClickListener;
import unnamed.PreferenceStore;
import unnamed.ViewClickListener;
import unnamed.AdLoader;
import unnamed.WeatherDetailDialog;
import androidx.core.content.ContextCompat;
import unnamed.DateFormatter;
import unnamed.ItemSelectListener;
import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.WeatherFormatter;
import io.reactivex.Observable;
import unnamed.WeatherPresenter;

/**
 * Acts as its own listener for pull-to-refresh, clicks, day-list selection and hour/day cell
 * actions. It passes itself to the adapters so their callbacks land in onItemSelected and
 * onItemAction.
 */
public class HomeFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, ViewClickListener, ItemSelectListener, ItemClickListener {

    /**
     * Replaced as a whole by showWeather with the entity's daily list. It starts empty, so
     * size-based widths and checks see 0 before the first load instead of null.
     */
    public ArrayList<DataDay> dailyData = new ArrayList<>();
    /**
     * Replaced by showWeather. Both "more" buttons in onClick test this list's size, so neither
     * opens a list screen until a forecast has been shown.
     */
    public ArrayList<DataHour> hourlyData = new ArrayList<>();
    /**
     * Always the first entry of dailyData once data is shown. It supplies today's min/max
     * temperatures and is passed to the current-conditions detail dialog.
     */
    public DataDay dayToday = new DataDay();
    /**
     * The scroll listener installed by the latest showWeather call, kept so the next call can
     * remove it by reference.
     */
    public ViewTreeObserver.OnScrollChangedListener refreshGate;

    public TextView tvSunrise;
    public TextView tvSunset;
    public TextView tvRainProbability;
    public TextView tvHumidityCircle;
    public TextView tvHour;
    public TextView tvTemperature;
    public TextView tvTypeTemperature;
    public TextView tvMaxTemperature;
    public TextView tvMinTemperature;
    public TextView tvWindSpeed;
    public TextView tvSummary;
    public ImageView ivPrecipType;
    public TextView tvHourType;
    public TextView tvDate;
    public TextView tvSunriseUnit;
    public TextView tvSunsetUnit;
    public TextView tvSunriseHome;
    public TextView tvSunsetHome;
    public ImageView ivWeatherHome;
    public TextView tvCloudCoverHome;
    public TextView tvHumidityHome;

    public TextView tvMoonPhasesHome;

    public TextView tvUVIndexHome;
    public TextView tvWind;
    public TextView tvPrecipitationHome;
    public TextView tvPressureHome;
    public TextView tvChanceOfRainHome;
    public TextView tvWindchillHome;
    public TextView tvDewPointHome;
    public ImageView ivMoonPhasesHome;
    public TextView tvDetailWeatherDetail;
    /**
     * The forecast's time zone id. onTimeZoneChanged treats null as "no forecast shown yet" and
     * skips its work.
     */
    public String timeZoneId;

    /**
     * Offset in milliseconds passed to every DateFormatter call here and to the list and detail
     * screens. It stays 0 until showWeather computes it.
     */
    public int utcOffset = 0;

    public SwipeRefreshLayout swipeRefreshLayout;

    public RecyclerView recyclerViewHour;
    public RecyclerView rvChartDaily;
    public RecyclerView recyclerViewDay;

    public AdapterWeatherDaily adapterDay;
    public AdapterWeatherHour adapterHour;

    public WeatherEntity weatherEntity;

    public LineChart mLineChart;

    public LinearLayout llDetailCurrently;

    public ImageView ivSunset;
    public ImageView ivSunrise;
    public TextView llMoreDay;
    public TextView llMoreHour;

    public CircularSeekBar mCircularSeekBar;

    public SeekArc seekArcSun;

    public LinearLayout lnlSunriseTime;
    public LinearLayout lnlSunsetTime;
    /**
     * Set by applyAddress. When true, showWeather also stores the entity under
     * "KEY_ADD_DATABASE_WEATHER".
     */
    public boolean loadRequested;

    public ScrollView scrollWeather;
    public ScrollView scrollPageAds;
    public Address address = new Address();
    /**
     * Created in onActivityCreated with this fragment as its callback target, so its results
     * arrive in onDataReceived and onErrorCode.
     */
    public WeatherPresenter presenter;
    /**
     * Created on the first detail click and reused for later clicks.
     */
    public WeatherDetailDialog detailDialog;
    /**
     * Formatted by showSunTimes with the 12- or 24-hour pattern in force at that call.
     */
    public String sunriseText;
    public String sunsetText;
    /**
     * Holds the current conditions. showWeather replaces it; the unit handlers and updateWindSpeed
     * only read it.
     */
    public Currently currently = new Currently();

    /**
     * Packs the address and load flag into the fragment arguments. onActivityCreated later reads
     * "Address" back from them, so the address must survive serialization.
     */
    public static HomeFragment newInstance(Address address, boolean loadRequested) {
        HomeFragment f = new HomeFragment();

        Bundle args = new Bundle();
        args.putBoolean("Load", loadRequested);
        args.putSerializable("Address", address);
        f.setArguments(args);

        return f;
    }

    /**
     * Called on every hourly chart draw. The cast requires the chart's parent to be a
     * LinearLayout. The 12-hour check matches setupHourList, where hour cells are 70 dp wide
     * instead of 50 dp, and here the side margins grow from 7 dp to 16 dp.
     */
    public void adjustChartMargins() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLineChart.getLayoutParams();
        // Update left and right margins
        if (WeatherFormatter.is12HourFormat(contextRef.get())) {
            layoutParams.leftMargin = DensityUtil.dpToPx(16);
            layoutParams.rightMargin = DensityUtil.dpToPx(16);
        } else {
            layoutParams.leftMargin = DensityUtil.dpToPx(7);
            layoutParams.rightMargin = DensityUtil.dpToPx(7);
        }
        // Apply the changes to the LineChart's LayoutParams
        mLineChart.setLayoutParams(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // OR-ing keeps the text's existing paint flags and only adds the underline.
        llMoreDay.setPaintFlags(llMoreDay.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        llMoreHour.setPaintFlags(llMoreHour.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Hidden at start; the post in showWeather shows it again only when the summary text is
        // ellipsized.
        llDetailCurrently.setVisibility(View.GONE);
        tvDetailWeatherDetail.setPaintFlags(tvDetailWeatherDetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_strip);
        // The header views come from different ids depending on the circle-layout setting. That
        // setting is read again below to choose which subview is visible, so the fields always
        // point into the shown one. In the default layout, tvWindSpeed is bound to the view whose
        // id is tv_rain_probability.
        if (mainActivity != null) {
            if (WeatherFormatter.isCircleLayout()) {
                tvHourType = rootView.findViewById(R.id.tvHourType_weather_circle);
                tvDate = rootView.findViewById(R.id.tv_date_weather_circle);
                tvHour = rootView.findViewById(R.id.tv_hour_weather_circle);
                tvTemperature = rootView.findViewById(R.id.tvTemperature_weather_circle);
                tvTypeTemperature = rootView.findViewById(R.id.tvTypeTemperature_weather_circle);
                tvMaxTemperature = rootView.findViewById(R.id.tvMaxTemperature_weather_circle);
                tvMinTemperature = rootView.findViewById(R.id.tvMinTemperature_weather_circle);
                tvWindSpeed = rootView.findViewById(R.id.tv_wind_speed_weather_circle);
                tvSummary = rootView.findViewById(R.id.tvSummary_weather_circle);
                ivPrecipType = rootView.findViewById(R.id.ivPrecipType_weather_circle);


                tvHumidityCircle = rootView.findViewById(R.id.tv_humidity_weather_circle);
                tvRainProbability = rootView.findViewById(R.id.tv_rain_probability_weather_circle);

                tvSunrise = rootView.findViewById(R.id.tv_sunrise);
                tvSunset = rootView.findViewById(R.id.tv_sunset);
                tvSunriseUnit = rootView.findViewById(R.id.tv_sunrise_time_unit);
                tvSunsetUnit = rootView.findViewById(R.id.tv_sunset_time_unit);
                seekArcSun = rootView.findViewById(R.id.sa_sun_time);
                ivSunrise = rootView.findViewById(R.id.iv_sunrise);
                ivSunset = rootView.findViewById(R.id.iv_sunset);

                lnlSunriseTime = rootView.findViewById(R.id.lnl_sunrise_time);
                lnlSunsetTime = rootView.findViewById(R.id.lnl_sunset_time);

            } else {
                tvHourType = rootView.findViewById(R.id.tvHourType);
                tvDate = rootView.findViewById(R.id.tvDate);
                tvHour = rootView.findViewById(R.id.tvHour);
                tvTemperature = rootView.findViewById(R.id.tvTemperature);
                tvTypeTemperature = rootView.findViewById(R.id.tvTypeTemperature);
                tvMaxTemperature = rootView.findViewById(R.id.tvMaxTemperature);
                tvMinTemperature = rootView.findViewById(R.id.tvMinTemperature);
                tvWindSpeed = rootView.findViewById(R.id.tv_rain_probability);
                tvSummary = rootView.findViewById(R.id.tvSummary);
                ivPrecipType = rootView.findViewById(R.id.ivPrecipType);
            }


            View subviewWeatherDefault = rootView.findViewById(R.id.subview_weather);
            View subviewWeatherCicle = rootView.findViewById(R.id.subview_weather_circle);

            if (WeatherFormatter.isCircleLayout()) {
                subviewWeatherCicle.setVisibility(View.VISIBLE);
                subviewWeatherDefault.setVisibility(View.GONE);
            } else {
                subviewWeatherDefault.setVisibility(View.VISIBLE);
                subviewWeatherCicle.setVisibility(View.GONE);
            }

            // Both scroll views start at the top, so the refresh gate below begins with
            // pull-to-refresh enabled.
            scrollWeather.fullScroll(ScrollView.FOCUS_UP);
            scrollPageAds.fullScroll(ScrollView.FOCUS_UP);

            // Pull-to-refresh is allowed only while the page sits at scrollY 0. This listener
            // stays registered for the view's life; showWeather adds and replaces its own
            // refreshGate with the same rule.
            scrollWeather.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(scrollWeather.getScrollY() == 0);
                    }
                }
            });
        }
        // Assumes arguments were set through newInstance; without them getArguments() is null and
        // this line throws.
        address = (Address) getArguments().getSerializable("Address");
        presenter = new WeatherPresenter(this);
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        super.onCreateContent(bundle);

        // The lock text shows while three or fewer addresses are stored and hides from the fourth
        // onward, the same rule applyAddress uses.
        if (AddressStore.getAddresses(contextRef.get()).size() <= 3) {
            mainActivity.getLockHomeTextView().setVisibility(View.VISIBLE);
        } else {
            mainActivity.getLockHomeTextView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onTemperatureUnitChanged() {
        super.onTemperatureUnitChanged();
        if (WeatherFormatter.isFahrenheit()) {
            tvWindchillHome.setText(Math.round(currently.getApparentTemperature()) + "");
            tvTemperature.setText(Math.round(currently.getTemperature()) + "");
            tvMinTemperature.setText(Math.round(dayToday.getTemperatureMin()) + "");
            tvMaxTemperature.setText(Math.round(dayToday.getTemperatureMax()) + "");
            tvTypeTemperature.setText("F");
            tvDewPointHome.setText(Math.round(currently.getDewPoint()) + "");

        } else {
            tvDewPointHome.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getDewPoint())) + "");
            tvWindchillHome.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getApparentTemperature())) + "");
            tvMinTemperature.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(dayToday.getTemperatureMin())) + "");
            tvMaxTemperature.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(dayToday.getTemperatureMax())) + "");
            tvTypeTemperature.setText("C");
            // Rounded Celsius values from 1 to 9 get a leading zero, so 5 shows as "05". Values of
            // 0, 10 and up, and negatives print unchanged. The single & evaluates both sides.
            if (Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())) < 10
                    & Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())) > 0) {

                tvTemperature.setText("0" + Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())));
            } else {
                tvTemperature.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())) + "");
            }
        }
        // setupHourList also re-subscribes the temperature source, so the line chart is redrawn in
        // the new unit.
        setupHourList();
        setupDayList();
    }

    @Override
    public void onWindSpeedUnitChanged() {
        super.onWindSpeedUnitChanged();
        updateWindSpeed();
    }

    @Override
    public void onPrecipitationUnitChanged() {
        super.onPrecipitationUnitChanged();
        // Returns when the fragment is detached, because the code below needs the context from
        // contextRef.
        if (!isAttached()) {
            return;
        }
        // Prints up to six decimals with no trailing zeros, for example 0.25 as "0.25" and 0 as
        // "0".
        DecimalFormat df = new DecimalFormat("#0.######");
        // A missing preference counts as millimetres; any other stored value shows the raw
        // intensity with the inch label.
        if (PreferenceStore.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString()).equals(Precipitation.mm.toString())) {
            tvPrecipitationHome.setText(df.format(WeatherFormatter.toMillimeters(currently.getPrecipIntensity())) + " " + contextRef.get().getString(R.string.unit_mm));
        } else {
            tvPrecipitationHome.setText(df.format(currently.getPrecipIntensity()) + " " + contextRef.get().getString(R.string.unit_in));
        }
    }

    @Override
    public void onPressureUnitChanged() {
        super.onPressureUnitChanged();
        if (!isAttached()) {
            return;
        }
        // Checks mmHg, then inHg, then hPa. Any other value, including the mbar default, prints
        // the raw rounded pressure with the mbar label, so hPa and mbar show the same number.
        if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.mmHg.toString())) {
            tvPressureHome.setText(Math.round(WeatherFormatter.toMmHg(currently.getPressure())) + " " + contextRef.get().getString(R.string.unit_mmHg));
        } else if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.inHg.toString())) {
            tvPressureHome.setText(Math.round(WeatherFormatter.toInchesOfMercury(currently.getPressure())) + " " + contextRef.get().getString(R.string.unit_inHg));
        } else if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.hPa.toString())) {
            tvPressureHome.setText(Math.round(currently.getPressure()) + " " + contextRef.get().getString(R.string.unit_hPa));
        } else {
            tvPressureHome.setText(Math.round(currently.getPressure()) + " " + contextRef.get().getString(R.string.unit_mbar));
        }
    }

    /**
     * Picks the conversion from the stored wind unit, defaulting to km/h. A value matching none of
     * the four named units shows the raw speed with the "mi" label. showWeather calls this after
     * writing precipitation text into tvWindSpeed, so this method's text is the one left in the
     * view.
     */
    public final void updateWindSpeed() {
        if (currently != null) {
            StringBuilder windSpeedText = new StringBuilder();
            if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Kmh.toString())) {
                windSpeedText.append(Math.round(WeatherFormatter.toKilometersPerHour(currently.getWindSpeed())));
                windSpeedText.append(" ").append(contextRef.get().getString(R.string.distance_km));

            } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Ms.toString())) {
                windSpeedText.append(Math.round(WeatherFormatter.toMetersPerSecond(currently.getWindSpeed())));
                windSpeedText.append(" ").append(contextRef.get().getString(R.string.distance_ms));

            } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Knot.toString())) {
                windSpeedText.append(Math.round(WeatherFormatter.toKnots(currently.getWindSpeed())));
                windSpeedText.append(" ").append(contextRef.get().getString(R.string.distance_knot));

            } else if (PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString()).equals(WindSpeed.Fts.toString())) {
                windSpeedText.append(Math.round(WeatherFormatter.toFeetPerSecond(currently.getWindSpeed())));
                windSpeedText.append(" ").append(contextRef.get().getString(R.string.distance_fts));
            } else {
                windSpeedText.append(Math.round(currently.getWindSpeed()));
                windSpeedText.append(" ").append(contextRef.get().getString(R.string.distance_mi));
            }
            tvWindSpeed.setText(windSpeedText.toString());
        }
    }

    /**
     * Dispatches on the clicked view's id. Ids not listed are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_click_location:
                mainActivity.openMyLocation();
                break;
            case R.id.btn_radar_address:
                if (contextRef.get() instanceof MainActivity) {
                    ((MainActivity) contextRef.get()).openRadar();
                }
                break;
            case R.id.llMoreDay:
                // Both "more" buttons check hourlyData, so nothing opens before the first forecast
                // is shown.
                if (hourlyData.size() != 0) {
                    mainActivity.dayListFragment = new WeatherListDayFragment();
                    Bundle newBundle = new Bundle();
                    // The list screens get the full daily list, zone id, millisecond offset and
                    // address name. The hour screen gets the hourly list as well.
                    newBundle.putSerializable("KEY_DAY", dailyData);
                    newBundle.putString("KEY_TIMEZONE", timeZoneId);
                    newBundle.putInt("KEY_OFFSET", utcOffset);
                    newBundle.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                    mainActivity.dayListFragment.setArguments(newBundle);

                    // Locks the navigation drawer closed, so it cannot be swiped open while the
                    // pushed list screen is on top.
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mainActivity.showFragment(mainActivity.dayListFragment, true);
                }
                break;
            case R.id.llMoreHour:
                if (hourlyData.size() != 0) {
                    mainActivity.hourListFragment = new WeatherListHourFragment();
                    Bundle newBundle = new Bundle();
                    newBundle.putSerializable("KEY_HOURLY", hourlyData);
                    newBundle.putSerializable("KEY_DAY", dailyData);
                    newBundle.putString("KEY_TIMEZONE", timeZoneId);
                    newBundle.putInt("KEY_OFFSET", utcOffset);
                    newBundle.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                    mainActivity.hourListFragment.setArguments(newBundle);

                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mainActivity.showFragment(mainActivity.hourListFragment, true);
                }
                break;
            case R.id.tv_detail_currently:
                // Both detail entries share one dialog instance, created on first use.
                if (detailDialog == null) {
                    detailDialog = new WeatherDetailDialog();
                }
                detailDialog.showCurrently(contextRef.get(), currently, utcOffset, dayToday);
                break;
            case R.id.tv_detail_weather_detail:
                if (detailDialog == null) {
                    detailDialog = new WeatherDetailDialog();
                }
                detailDialog.showWeatherDetail(contextRef.get(), weatherEntity, currently, utcOffset);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        if (isAttached()) {
            mainActivity.setBackgroundIndex(R.drawable.bg1);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDataReceived(RequestType type, String rawData, String url) {
        if (isAttached()) {
            String logDebugMessage = "onSuccess: " + address.getFormatted_address();
            WeatherFormatter.dismissLoadingDialog();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (type.equals(RequestType.WEATHER_REQUEST)) {
                presenter.setRequesting(false);
                // A null parse result shows and caches nothing, but the spinner still stops and
                // the controls are re-enabled below.
                WeatherEntity weatherEntity = WeatherFormatter.parseWeatherEntity(rawData);
                if (weatherEntity != null) {
                    // The name and time are stamped before showing and caching. The cache-age
                    // checks in refreshFromNetwork (15 minutes) and applyAddress (30 minutes)
                    // count from this timestamp.
                    weatherEntity.setAddressFormatted(address.getFormatted_address());
                    weatherEntity.setUpdatedTime(System.currentTimeMillis());
                    showWeather(weatherEntity);
                    if (address != null) {
                        LocationCache.getInstance().saveWeather(contextRef.get(), LocationCache.getAddressKey(address), weatherEntity);
                    }
                    // Widgets are refreshed after the new entity has been written to the cache.
                    WeatherFormatter.refreshWidgets(contextRef.get());
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                mainActivity.setControlsClickableState(true);
            }
        }
        super.onDataReceived(type, rawData, url);
    }

    @Override
    public void onErrorCode(RequestType requestType, int errorCode, String rawData) {
        if (isAttached()) {
            WeatherFormatter.dismissLoadingDialog();
            swipeRefreshLayout.setRefreshing(false);
            String logDebugMessage = "onError: " + address.getFormatted_address();
            if (requestType.equals(RequestType.WEATHER_REQUEST)) {
                presenter.setRequesting(false);
                mainActivity.setControlsClickableState(true);
                if (errorCode != -101) {
                    mainActivity.setBackgroundIndex(R.drawable.bg1);
                }
                swipeRefreshLayout.setRefreshing(false);
                // The message is shown as a toast only when it is non-empty.
                if (!rawData.isEmpty()) {
                    ToastUtil.show(rawData);
                }
            }
        }
        super.onErrorCode(requestType, errorCode, rawData);
    }

    /**
     * Does nothing when detached or given null. Otherwise it stores the entity, computes
     * utcOffset, fills every current-conditions view, rebuilds both lists and charts, and
     * re-checks which "detail" links are needed.
     */
    public final void showWeather(WeatherEntity weatherEntity) {
        if (isAttached()) {
            if (weatherEntity != null) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                Logger.info("updateUI");
                this.weatherEntity = weatherEntity;
                int offset = 0;
                try {
                    // Parses the entity's offset in hours into milliseconds, so "-4" gives
                    // -14,400,000. Text that is not a number leaves 0.
                    offset = (int) (Float.parseFloat(weatherEntity.getOffset()) * 60 * 60 * 1000);
                } catch (NumberFormatException ignored) {
                }

                if (loadRequested) {
                    AddressStore.saveObject(weatherEntity, "KEY_ADD_DATABASE_WEATHER", contextRef.get());
                }

                // For the device's own location the device default zone is used; otherwise the
                // entity's zone id is used. Each adds DST savings when the present moment is in
                // daylight time, so a zone with raw +1 h and 1 h DST gives 7,200,000 in summer.
                // Whichever value the parse produced, offset ends equal to this zone value.
                if (address.isCurrentAddress) {
                    int offsetInMillis = TimeZone.getDefault().getRawOffset();
                    if (TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime())) {
                        Logger.info("\n--------\ninDaylightTime\n----------");
                        offsetInMillis += TimeZone.getDefault().getDSTSavings();
                    }
                    if (offset != offsetInMillis) {
                        offset = offsetInMillis;
                    }
                } else {
                    TimeZone timeZone = TimeZone.getTimeZone(weatherEntity.getTimezone());
                    int offsetInMillis = timeZone.getRawOffset();
                    if (timeZone.inDaylightTime(Calendar.getInstance().getTime())) {
                        Logger.info("\n--------\ninDaylightTime - TimeZone: " + weatherEntity.getTimezone() + "\n--------");
                        offsetInMillis += timeZone.getDSTSavings();
                    }
                    if (offset != offsetInMillis) {
                        offset = offsetInMillis;
                    }
                }
                utcOffset = offset;
                scrollWeather.fullScroll(ScrollView.FOCUS_UP);
                scrollPageAds.fullScroll(ScrollView.FOCUS_UP);
                currently = weatherEntity.getCurrently();

                timeZoneId = weatherEntity.getTimezone();

                int icon = WeatherFormatter.getWeatherIconRes(currently.getIcon());

                // A summary containing "Humid" overrides the mapped icon. The same icon is later
                // set on ivPrecipType.
                if (currently.getSummary().contains("Humid")) {
                    icon = R.drawable.humidity;
                }

                tvDate.setText(DateFormatter.formatDate(contextRef.get(), utcOffset));
                // onTimeFormatChanged, called a few lines below, overwrites tvHour with the
                // present clock time at utcOffset.
                tvHour.setText(DateFormatter.formatTime(currently.getTime() * 1000L, utcOffset, "HH:mm"));
                tvSummary.setText(WeatherFormatter.getSummaryText(currently.getSummary(), contextRef.get()));

                // Requires a non-empty daily list, because dayToday is taken with get(0).
                hourlyData = weatherEntity.getHourly().getData();
                dailyData = weatherEntity.getDaily().getData();
                dayToday = dailyData.get(0);

                showSunTimes(weatherEntity);
                onTimeFormatChanged();

                if (WeatherFormatter.isFahrenheit()) {
                    tvTemperature.setText(Math.round(currently.getTemperature()) + "");
                    tvMinTemperature.setText(Math.round(dayToday.getTemperatureMin()) + "");
                    tvMaxTemperature.setText(Math.round(dayToday.getTemperatureMax()) + "");
                    tvTypeTemperature.setText("F");
                } else {
                    if (Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())) < 10
                            & Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())) > 0) {

                        tvTemperature.setText("0" + Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())));
                    } else {
                        tvTemperature.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getTemperature())) + "");
                    }
                    tvMinTemperature.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(dayToday.getTemperatureMin())) + "");
                    tvMaxTemperature.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(dayToday.getTemperatureMax())) + "");
                    tvTypeTemperature.setText("C");
                }

                ivWeatherHome.setImageResource(icon);
                tvCloudCoverHome.setText(Math.round(currently.getCloudCover() * 100) + "%");
                tvHumidityHome.setText(Math.round(currently.getHumidity() * 100) + "%");
                // The moon phase arrives as text and is parsed to a double for both the label and
                // the icon.
                tvMoonPhasesHome.setText(WeatherFormatter.getMoonPhaseText(Double.parseDouble(weatherEntity.getDaily().getData().get(0).getMoonPhase()), contextRef.get()));
                ivMoonPhasesHome.setImageResource(WeatherFormatter.getMoonPhaseIconRes(Double.parseDouble(weatherEntity.getDaily().getData().get(0).getMoonPhase())));
                tvUVIndexHome.setText(currently.getUvIndex() + " (" + WeatherFormatter.getUvIndexLabel(contextRef.get(), currently.getUvIndex()) + ")");
                // Builds "(type) NN%". The probability is truncated, not rounded, so 0.289 gives
                // 28. A null probability counts as "0", and unparsable text falls back to " 0".
                StringBuilder sb = new StringBuilder();
                sb.append("(").append(WeatherFormatter.getPrecipTypeText(contextRef.get(), currently.getPrecipType())).append(")");
                try {
                    sb.append(" ").append((int) (Float.parseFloat(currently.getPrecipProbability() != null ? currently.getPrecipProbability() : "0") * 100));
                } catch (NumberFormatException e) {
                    sb.append(" 0");
                }
                sb.append("%");

                tvChanceOfRainHome.setText(sb.toString().trim());
                // updateWindSpeed runs further down and replaces this text in tvWindSpeed.
                tvWindSpeed.setText(sb.toString().trim());

                DecimalFormat df = new DecimalFormat("#0.######");
                // Only the circle layout has these extra humidity and rain views; in the default
                // layout their fields are never bound.
                if (WeatherFormatter.isCircleLayout()) {
                    tvRainProbability.setText(sb.toString().trim());
                    tvHumidityCircle.setText(Math.round(currently.getHumidity() * 100) + "%");
                }

                if (WeatherFormatter.isFahrenheit()) {
                    tvDewPointHome.setText(Math.round(currently.getDewPoint()) + "");
                    tvWindchillHome.setText(Math.round(currently.getApparentTemperature()) + "");
                } else {
                    tvDewPointHome.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getDewPoint())) + "");
                    tvWindchillHome.setText(Math.round(WeatherFormatter.fahrenheitToCelsius(currently.getApparentTemperature())) + "");
                }

                updateWindSpeed();
                tvWind.setText(WeatherFormatter.getWindBearingText(currently.getWindBearing(), contextRef.get()));

                if (PreferenceStore.getInstance().getString("PRECIPITATION_UNIT", Precipitation.mm.toString()).equals(Precipitation.mm.toString())) {
                    tvPrecipitationHome.setText(df.format(WeatherFormatter.toMillimeters(currently.getPrecipIntensity())) + " " + contextRef.get().getString(R.string.unit_mm));
                } else {
                    tvPrecipitationHome.setText(df.format(currently.getPrecipIntensity()) + " " + contextRef.get().getString(R.string.unit_in));
                }

                if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.mmHg.toString())) {
                    tvPressureHome.setText(Math.round(WeatherFormatter.toMmHg(currently.getPressure())) + " " + contextRef.get().getString(R.string.unit_mmHg));
                } else if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.inHg.toString())) {
                    tvPressureHome.setText(Math.round(WeatherFormatter.toInchesOfMercury(currently.getPressure())) + " " + contextRef.get().getString(R.string.unit_inHg));
                } else if (PreferenceStore.getInstance().getString("PRESSURE_UNIT", Pressure.mbar.toString()).equals(Pressure.hPa.toString())) {
                    tvPressureHome.setText(Math.round(currently.getPressure()) + " " + contextRef.get().getString(R.string.unit_hPa));
                } else {
                    tvPressureHome.setText(Math.round(currently.getPressure()) + " " + contextRef.get().getString(R.string.unit_mbar));
                }

                // Both lists are rebuilt here, which also redraws the hourly line chart and the
                // daily bar rows.
                setupHourList();
                setupDayList();
                ivPrecipType.setImageResource(icon);
                mainActivity.setBackgroundIndex(WeatherFormatter.getBackgroundForIcon(currently.getIcon()));


                // Pull-to-refresh is enabled only while the weather scroll is at the top, so
                // pulling down mid-page scrolls instead of refreshing. The previous load's listener
                // is replaced, not kept beside it.
                scrollWeather.getViewTreeObserver().removeOnScrollChangedListener(refreshGate);
                refreshGate = () -> {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(scrollWeather.getScrollY() == 0);
                    }
                };
                scrollWeather.getViewTreeObserver().addOnScrollChangedListener(refreshGate);
                // Posting defers the ellipsis check until the new summary text has been through
                // layout. Checked right away, it could measure the old text.
                tvSummary.post(() -> {
                    if (WeatherFormatter.isTextEllipsized(tvSummary)) {
                        llDetailCurrently.setVisibility(View.VISIBLE);
                    } else {
                        llDetailCurrently.setVisibility(View.GONE);
                    }
                });
                updateDetailVisibility();
            }
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        refreshFromNetwork();
        mainActivity.setControlsClickableState(true);
    }

    /**
     * Hides the link first, then shows it on a later main-thread message if any of the eleven
     * detail values is ellipsized. This way the check sees the texts showWeather just set after
     * layout.
     */
    public final void updateDetailVisibility() {
        tvDetailWeatherDetail.setVisibility(View.GONE);
        new Handler().post(() -> {
            if (WeatherFormatter.isTextEllipsized(tvHumidityHome)
                    || WeatherFormatter.isTextEllipsized(tvChanceOfRainHome)
                    || WeatherFormatter.isTextEllipsized(tvMoonPhasesHome)
                    || WeatherFormatter.isTextEllipsized(tvPrecipitationHome)
                    || WeatherFormatter.isTextEllipsized(tvWindchillHome)
                    || WeatherFormatter.isTextEllipsized(tvSunriseHome)
                    || WeatherFormatter.isTextEllipsized(tvDewPointHome)
                    || WeatherFormatter.isTextEllipsized(tvCloudCoverHome)
                    || WeatherFormatter.isTextEllipsized(tvUVIndexHome)
                    || WeatherFormatter.isTextEllipsized(tvPressureHome)
                    || WeatherFormatter.isTextEllipsized(tvSunsetHome)) {
                tvDetailWeatherDetail.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDateFormatChanged() {
        super.onDateFormatChanged();
        if (!isAttached()) {
            return;
        }
        tvDate.setText(DateFormatter.formatDate(contextRef.get(), utcOffset));
    }

    @Override
    public void onTimeFormatChanged() {
        try {
            if (WeatherFormatter.is12HourFormat(contextRef.get())) {
                tvHour.setText(DateFormatter.formatCurrentTime(utcOffset, "hh:mm"));
                tvHourType.setText(DateFormatter.formatCurrentTime(utcOffset, "a"));
                tvHourType.setVisibility(View.VISIBLE);
            } else {
                tvHour.setText(DateFormatter.formatCurrentTime(utcOffset, "HH:mm"));
                tvHourType.setVisibility(View.GONE);
            }

            // Only the circle layout has the sun arc, so it is refreshed just there.
            if (WeatherFormatter.isCircleLayout()) {
                updateSunArc();
            }
        } catch (Exception ex) {
            Logger.debug(ex);
        }
    }

    @Override
    public void onTimeZoneChanged() {
        super.onTimeZoneChanged();
        if (timeZoneId != null) {
            showSunTimes(weatherEntity);
            onTimeFormatChanged();
            setupHourList();
        }
    }

    /**
     * Positions the sun arc from the sun state at utcOffset. Nothing happens if the state is null
     * or the fragment has no context. In 12-hour mode the sunrise and sunset blocks get side
     * margins to fit the am/pm marker; in 24-hour mode the margins are zeroed.
     */
    public final void updateSunArc() {
        SunRiseSetEnum sunRiseSetEnum = WeatherFormatter.getSunState(utcOffset, weatherEntity);
        if (sunRiseSetEnum != null && getContext() != null) {
            if (WeatherFormatter.is12HourFormat(contextRef.get())) {
                ((ViewGroup.MarginLayoutParams) lnlSunriseTime.getLayoutParams()).leftMargin =
                        WeatherFormatter.getDimensionPx(getContext(), R.dimen.margin_right_left_sunset_sunrise_time);
                ((ViewGroup.MarginLayoutParams) lnlSunsetTime.getLayoutParams()).rightMargin =
                        WeatherFormatter.getDimensionPx(getContext(), R.dimen.margin_right_left_sunset_sunrise_time);
            } else {
                ((ViewGroup.MarginLayoutParams) lnlSunriseTime.getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) lnlSunsetTime.getLayoutParams()).rightMargin = 0;
            }
            // White is the starting colour for both labels; each case below sets its own pair.
            int sunTextColor = ContextCompat.getColor(getContext(), R.color.white);
            int labelColor = ContextCompat.getColor(getContext(), R.color.white);
            switch (sunRiseSetEnum) {
                case MIDNIGHT_TO_SUNRISE:
                    sunTextColor = ContextCompat.getColor(getContext(), R.color.white);
                    labelColor = ContextCompat.getColor(getContext(), R.color.white);
                    // Before sunrise both bars sit at 0 with no pointer. During the day they
                    // follow getSunProgress with a pointer. After sunset they are full at 100 with
                    // no pointer.
                    seekArcSun.setProgress(0);
                    mCircularSeekBar.setProgress(0);
                    mCircularSeekBar.setDrawPointer(false);
                    ivSunrise.setImageResource(R.drawable.ic_sunrise_white);
                    ivSunset.setImageResource(R.drawable.ic_sunset_white);
                    break;
                case SUNRISE_TO_SUNSET:
                    sunTextColor = ContextCompat.getColor(getContext(), R.color.progressCircleColor);
                    labelColor = ContextCompat.getColor(getContext(), R.color.white);
                    seekArcSun.setProgress(WeatherFormatter.getSunProgress(weatherEntity));
                    mCircularSeekBar.setProgress(WeatherFormatter.getSunProgress(weatherEntity));
                    mCircularSeekBar.setDrawPointer(true);
                    ivSunrise.setImageResource(R.drawable.ic_sunrise_yellow);
                    ivSunset.setImageResource(R.drawable.ic_sunset_white);
                    break;
                case SUNSET_TO_MIDNIGHT:
                    sunTextColor = ContextCompat.getColor(getContext(), R.color.progressCircleColor);
                    labelColor = ContextCompat.getColor(getContext(), R.color.progressCircleColor);
                    seekArcSun.setProgress(100);
                    mCircularSeekBar.setProgress(100);
                    mCircularSeekBar.setDrawPointer(false);
                    ivSunrise.setImageResource(R.drawable.ic_sunrise_yellow);
                    ivSunset.setImageResource(R.drawable.ic_sunset_yellow);
                    break;
            }
            // The sunrise label takes the first colour and the sunset label the second. At night
            // both are white, in daytime only sunrise is highlighted, and in the evening both are
            // highlighted.
            tvSunrise.setTextColor(sunTextColor);
            tvSunriseUnit.setTextColor(sunTextColor);
            tvSunset.setTextColor(labelColor);
            tvSunsetUnit.setTextColor(labelColor);
        }
    }

    /**
     * Sun times arrive in seconds and are multiplied by 1000 for milliseconds, so 3600 becomes
     * 3,600,000. In 12-hour circle layout, the hour and the am/pm marker go to separate views. The
     * home detail row always gets the combined text.
     */
    public final void showSunTimes(WeatherEntity weatherEntity) {
        if (WeatherFormatter.is12HourFormat(contextRef.get())) {
            sunriseText = DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000L, utcOffset, "hh:mm a");
            sunsetText = DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000L, utcOffset, "hh:mm a");
            if (WeatherFormatter.isCircleLayout()) {
                tvSunriseUnit.setVisibility(View.VISIBLE);
                tvSunsetUnit.setVisibility(View.VISIBLE);
                long sunriseTime = weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000L;
                long sunsetTime = weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000L;
                tvSunrise.setText(DateFormatter.formatTime(sunriseTime, utcOffset, "hh:mm"));
                tvSunset.setText(DateFormatter.formatTime(sunsetTime, utcOffset, "hh:mm"));
                tvSunriseUnit.setText(DateFormatter.formatTime(sunriseTime, utcOffset, "a"));
                tvSunsetUnit.setText(DateFormatter.formatTime(sunsetTime, utcOffset, "a"));
            }
        } else {
            sunriseText = DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000L, utcOffset, "HH:mm");
            sunsetText = DateFormatter.formatTime(weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000L, utcOffset, "HH:mm");
            if (WeatherFormatter.isCircleLayout()) {
                tvSunrise.setText(sunriseText);
                tvSunset.setText(sunsetText);
                tvSunriseUnit.setVisibility(View.GONE);
                tvSunsetUnit.setVisibility(View.GONE);
            }
        }

        tvSunriseHome.setText(sunriseText);
        tvSunsetHome.setText(sunsetText);
    }

    /**
     * Creates a fresh adapter on every call, because the unit and 12-hour flags are fixed when it
     * is built. The chart subscription comes before the SDK check, so the line chart updates on
     * every version; the minimum width is set only on Android N and later. For 48 hours in 12-hour
     * mode that is 48 × dpToPx(70).
     */
    public void setupHourList() {
        try {
            adapterHour = new AdapterWeatherHour(contextRef.get(), hourlyData, utcOffset, WeatherFormatter.isFahrenheit(), WeatherFormatter.is12HourFormat(contextRef.get()), this, this);

            recyclerViewHour.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
            recyclerViewHour.setItemAnimator(new DefaultItemAnimator());
            recyclerViewHour.setAdapter(adapterHour);

            subscribeTemperatures();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }
            if (WeatherFormatter.is12HourFormat(contextRef.get())) {
                recyclerViewHour.setMinimumWidth(hourlyData.size() * DensityUtil.dpToPx(70));
            } else {
                recyclerViewHour.setMinimumWidth(hourlyData.size() * DensityUtil.dpToPx(50));
            }
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    /**
     * Same pattern as setupHourList, using the zone id instead of an offset. prepareDailyBars
     * reads weatherEntity rather than dailyData. The minimum width, also N and later only, is 56
     * dp per day.
     */
    public void setupDayList() {
        try {
            adapterDay = new AdapterWeatherDaily(contextRef.get(), dailyData, timeZoneId, this);
            recyclerViewDay.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
            recyclerViewDay.setItemAnimator(new DefaultItemAnimator());
            recyclerViewDay.setAdapter(adapterDay);
            prepareDailyBars();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return;
            }
            recyclerViewDay.setMinimumWidth(dailyData.size() * DensityUtil.dpToPx(56));
        } catch (Exception e) {
            Logger.debug(e);
        }
    }

    @Override
    public void onItemAction(View view, boolean isLongClick) {
        switch (view.getId()) {
            case R.id.ll_hour:
                mainActivity.hourListFragment = new WeatherListHourFragment();
                Bundle newBundle = new Bundle();
                newBundle.putSerializable("KEY_HOURLY", hourlyData);
                newBundle.putSerializable("KEY_DAY", dailyData);
                newBundle.putString("KEY_TIMEZONE", timeZoneId);
                newBundle.putInt("KEY_OFFSET", utcOffset);
                newBundle.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                mainActivity.hourListFragment.setArguments(newBundle);
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.showFragment(mainActivity.hourListFragment, true);
                break;
            case R.id.ll_day:
                mainActivity.dayListFragment = new WeatherListDayFragment();
                Bundle newBundleDay = new Bundle();
                newBundleDay.putSerializable("KEY_DAY", dailyData);
                newBundleDay.putString("KEY_TIMEZONE", timeZoneId);
                newBundleDay.putInt("KEY_OFFSET", utcOffset);
                newBundleDay.putString("KEY_ADDRESS_NAME", address.getFormatted_address());
                mainActivity.dayListFragment.setArguments(newBundleDay);

                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mainActivity.showFragment(mainActivity.dayListFragment, true);
                break;
        }
    }

    @Override
    public void onItemSelected(View view, int i, boolean b) {
        switch (view.getId()) {
            case R.id.tv_day_of_week:
                try {
                    if (weatherEntity != null) {
                        final String cityName = address.getFormatted_address();
                        final double latitude = address.getGeometry().getLocation().getLat();
                        final double longitude = address.getGeometry().getLocation().getLng();
                        final long time = weatherEntity.getDaily().getData().get(i).getTime();

                        mainActivity.hourlyFragment = HourlyByTimeFragment.newInstance(cityName, timeZoneId, latitude, longitude, time);
                        mainActivity.hourlyFragment.setDayData(weatherEntity.getDaily().getData().get(i));
                        mainActivity.hourlyFragment.setUseCurrentAddress(address.isCurrentAddress);
                        NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        mainActivity.showFragment(mainActivity.hourlyFragment, true);
                    }
                } catch (Exception ex) {
                    Logger.debug(ex);
                }
                break;
        }
    }

    /**
     * Does nothing without a context or without coordinates. Cached data younger than 15 minutes
     * is used without a request, and it is shown only if nothing is on screen yet. Cached 10
     * minutes ago, the spinner just stops. Cached 20 minutes ago, a request starts when the device
     * is online; offline, the background resets and a toast appears.
     */
    public final void refreshFromNetwork() {
        if (contextRef.get() != null) {
            if (address != null && address.getGeometry() != null && address.getGeometry().getLocation() != null) {
                final double longitude = address.getGeometry().getLocation().getLng();
                final double latitude = address.getGeometry().getLocation().getLat();

                Logger.debug("\n" + "latitude, longitude: " + latitude + "," + longitude);

                try {
                    WeatherEntity weatherEntity = LocationCache.getInstance().getWeather(contextRef.get(), LocationCache.getAddressKey(address));
                    if (weatherEntity != null && System.currentTimeMillis() - weatherEntity.getUpdatedTime() < 15 * 60 * 1000) {//15 mins
                        Logger.debug("\nUse data in DB - Data updated: " + WeatherFormatter.formatDateTime(weatherEntity.getUpdatedTime(), "dd-MM-yyyy HH:mm:ss"));
                        if (this.weatherEntity == null) {
                            showWeather(weatherEntity);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        mainActivity.setControlsClickableState(true);
                    } else {
                        if (NetworkUtils.isConnected()) {
                            WeatherFormatter.showLoadingToast(contextRef.get(), contextRef.get().getString(R.string.alert_loading_data));
                            presenter.requestWeather(latitude, longitude, 0L);
                        } else {
                            mainActivity.setBackgroundIndex(R.drawable.bg1);
                            swipeRefreshLayout.setRefreshing(false);
                            ToastUtil.show(R.string.network_not_found);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs when subscribed, on the io thread, and reads the weatherEntity field at that moment
     * rather than hourlyData. Each hourly temperature is rounded, in Celsius when that unit is
     * selected. With no entity, an empty list is emitted, which showHourlyChart ignores.
     */
    public Observable<ArrayList<Integer>> createTemperatureSource() {
        return Observable.create((ObservableOnSubscribe<ArrayList<Integer>>) emitter -> {
            ArrayList<Integer> dataHourly = new ArrayList<>();
            if (weatherEntity != null && !weatherEntity.getHourly().getData().isEmpty()) {
                for (DataHour dataHour : weatherEntity.getHourly().getData()) {
                    int temp = (int) Math.round(dataHour.getTemperature());
                    if (!WeatherFormatter.isFahrenheit()) {
                        temp = (int) Math.round(WeatherFormatter.fahrenheitToCelsius(dataHour.getTemperature()));
                    }
                    dataHourly.add(temp);
                }
            }
            if (!emitter.isDisposed()) {
                emitter.onNext(dataHourly);
                emitter.onComplete();
            }
        });
    }

    /**
     * Only onNext acts, drawing the chart on the main thread. onError does nothing, so a failing
     * source leaves the chart as it was.
     */
    public Observer<ArrayList<Integer>> createTemperatureObserver() {
        return new Observer<ArrayList<Integer>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ArrayList<Integer> value) {
                showHourlyChart(value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }

    /**
     * An empty list leaves the chart untouched. Otherwise every touch, drag and zoom feature is
     * turned off and the line is drawn, with the legend and x axis hidden.
     */
    public void showHourlyChart(ArrayList<Integer> dataHourly) {
        if (mLineChart != null && !dataHourly.isEmpty()) {
            adjustChartMargins();
            mLineChart.getDescription().setEnabled(false);
            mLineChart.setDragEnabled(false);
            mLineChart.setScaleEnabled(false);
            mLineChart.setPinchZoom(false);
            mLineChart.setTouchEnabled(false);
            mLineChart.setDrawGridBackground(false);
            mLineChart.setDragDecelerationEnabled(false);

            drawTemperatureLine(dataHourly);

            mLineChart.getLegend().setEnabled(false);
            XAxis chartXAxis = mLineChart.getXAxis();
            chartXAxis.setGridEnabled(false);
            chartXAxis.setAxisLineEnabled(false);
            chartXAxis.setLabelCount(0);
            mLineChart.getXAxis().setEnabled(false);
        }
    }

    /**
     * Replaces the daily bar adapter. Its minimum width comes from dailyData at 56 dp per day,
     * matching the day list on N and later.
     */
    public void showDailyChart(ArrayList<BarChartItem> listChartRows) {
        AdapterChartDaily adapterChartDaily = new AdapterChartDaily(listChartRows);
        rvChartDaily.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
        rvChartDaily.setItemAnimator(new DefaultItemAnimator());
        rvChartDaily.setAdapter(adapterChartDaily);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        rvChartDaily.setMinimumWidth(dailyData.size() * DensityUtil.dpToPx(56));
    }

    /**
     * Sorts a copy so the caller's order is kept. The axis runs from 5 below the lowest to 2 above
     * the highest, so [12, 18, 15] gives 7 to 20. An empty list leaves the axis unchanged.
     */
    public final void setAxisRange(ArrayList<Integer> value, YAxis yAxis) {
        ArrayList<Integer> sortList = new ArrayList<>(value);
        Collections.sort(sortList);
        if (!sortList.isEmpty()) {
            int minRange = 5;
            int startPoint = sortList.get(0) - minRange;
            int endPoint = sortList.get(sortList.size() - 1) + 2;
            yAxis.setAxisMaximum(endPoint);
            yAxis.setAxisMinimum(startPoint);
        }
    }

    /**
     * Each value becomes an entry at x equal to its index, so entry 0 is the first hour. Both y
     * axes are hidden; the left axis still sets the vertical range.
     */
    public void drawTemperatureLine(ArrayList<Integer> value) {
        YAxis yAxis = mLineChart.getAxisLeft();
        setAxisRange(value, yAxis);
        yAxis.setGridEnabled(false);
        yAxis.setAxisLineEnabled(false);
        yAxis.setEnabled(false);
        YAxis yAxisRight = mLineChart.getAxisRight();
        yAxisRight.setEnabled(false);
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < value.size(); i++) {
            entries.add(new Entry(i, value.get(i), null));
        }
        // Once the chart has a data set, later calls only swap its values and notify the chart, so
        // the styling from the first call stays.
        if (mLineChart.getData() != null && ((LineData) mLineChart.getData()).getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) ((LineData) mLineChart.getData()).getDataSetByIndex(0);
            set1.setValues(entries);
            ((LineData) mLineChart.getData()).notifyDataChanged();
            mLineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(entries, "");
            set1.setDrawValues(false);
            set1.setDrawFilled(true);
            set1.setColor(Color.parseColor("#e6424d"));
            set1.setLineWidth(2f);
            set1.setFillSize(14f);
            set1.setValueTextColor(Color.WHITE);
            set1.setValueFormatter(new ValueFormatter());
            // The drawable fill is used from API 18; older versions get a plain white fill.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                set1.setFillDrawable(ContextCompat.getDrawable(contextRef.get(), R.drawable.fade_white));
            } else {
                set1.setFillColor(Color.WHITE);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            data.setHighlightEnabled(false);
            mLineChart.setData(data);
        }
        mLineChart.invalidate();
    }

    /**
     * Builds one bar row per forecast day, and only when the entity has a non-empty daily list.
     * For each day the loop rounds the value from getTemperatureMax and the one from
     * getTemperatureMin (converted to Celsius when selected) and records their absolute
     * difference. It then gives every row the same scale fields.
     */
    public void prepareDailyBars() {
        if (weatherEntity != null && weatherEntity.getDaily() != null && !weatherEntity.getDaily().getData().isEmpty()) {
            ArrayList<BarChartItem> listChartRows = new ArrayList<>();
            int maxRange = 0;
            int min = 0;
            int max = 0;
            int index = 0;
            for (DataDay datum : weatherEntity.getDaily().getData()) {
                double totalTmpMin = datum.getTemperatureMax();
                double totalTmpMax = datum.getTemperatureMin();
                if (!WeatherFormatter.isFahrenheit()) {
                    totalTmpMin = WeatherFormatter.fahrenheitToCelsius(datum.getTemperatureMax());
                    totalTmpMax = WeatherFormatter.fahrenheitToCelsius(datum.getTemperatureMin());
                }

                totalTmpMin = Math.round(totalTmpMin);
                totalTmpMax = Math.round(totalTmpMax);
                // The first day seeds min and max with its own value, so they are not compared
                // against the initial 0.
                if (index == 0) {
                    min = (int) totalTmpMin;
                    max = (int) totalTmpMin;
                }
                int subTotalTmp = (int) Math.abs(totalTmpMin - totalTmpMax);
                if (maxRange < subTotalTmp) {
                    maxRange = subTotalTmp;
                }

                // min and max track only the values taken from getTemperatureMax. With those at
                // 20, 24 and 18, max ends at 24 and min at 18.
                if (max < totalTmpMin) {
                    max = (int) totalTmpMin;
                }

                if (min > totalTmpMin) {
                    min = (int) totalTmpMin;
                }

                // Arguments are the difference, then the value from getTemperatureMin, then the
                // value from getTemperatureMax.
                listChartRows.add(new BarChartItem(subTotalTmp, (int) totalTmpMax, (int) totalTmpMin));
                index++;
            }
            // Replaces the largest per-day difference found in the loop with the spread of the
            // tracked values plus 2, so 24 and 18 give 8.
            maxRange = Math.abs(max - min) + 2;
            for (int i = 0; i < listChartRows.size(); i++) {
                listChartRows.get(i).progressMax = maxRange;
                listChartRows.get(i).min = min;
                listChartRows.get(i).max = max;
            }
            showDailyChart(listChartRows);
        }
    }

    /**
     * Builds the hourly temperatures off the main thread and draws them on it. Each call starts a
     * new subscription.
     */
    public void subscribeTemperatures() {
        createTemperatureSource()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createTemperatureObserver());
    }

    /**
     * Only ad addresses switch from the weather page to the ad page; the banner loads into the
     * inherited adView.
     */
    public void showAdsPage() {
        if (address.isAdView()) {
            swipeRefreshLayout.setVisibility(View.GONE);
            scrollPageAds.setVisibility(View.VISIBLE);
            AdLoader.loadAd(adView, AppConfig.getInstance().adConfig.bannerConfig.adUnitId);
            scrollPageAds.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    /**
     * Switches the fragment to another address. It stores the address and flag, updates the lock
     * text and title, then shows either the ad page or the weather. A current-location address
     * without a name is titled with the "current location" string. An address without geometry
     * loads nothing.
     */
    public void applyAddress(Address address, boolean loadRequested) {
        if (isAttached()) {
            if (address != null) {
                this.address = address;
                this.loadRequested = loadRequested;
                boolean isAdsAddress = this.address.isAdView();
                if (mainActivity != null) {
                    if (AddressStore.getAddresses(contextRef.get()).size() <= 3) {
                        mainActivity.getLockHomeTextView().setVisibility(View.VISIBLE);
                    } else {
                        mainActivity.getLockHomeTextView().setVisibility(View.GONE);
                    }

                    if (this.address.getFormatted_address() == null || this.address.getFormatted_address().isEmpty()) {
                        if (this.address.isCurrentAddress) {
                            this.address.setFormatted_address(getString(R.string.txt_current_location));
                        }
                    }
                    mainActivity.setTitleAddress(this.address.getFormatted_address());
                    if (isAdsAddress) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        scrollPageAds.setVisibility(View.VISIBLE);
                        scrollPageAds.fullScroll(ScrollView.FOCUS_UP);
                    } else {
                        scrollPageAds.setVisibility(View.GONE);
                        scrollWeather.fullScroll(ScrollView.FOCUS_UP);
                        if (this.address != null && this.address.getGeometry() != null) {
                            WeatherEntity weatherEntity = LocationCache.getInstance().getWeather(contextRef.get(), LocationCache.getAddressKey(this.address));
                            if (weatherEntity != null) {
                                // The background is taken from the cached icon before deciding
                                // whether to refresh, so it matches the address while a request
                                // runs.
                                mainActivity.setBackgroundIndex(WeatherFormatter.getBackgroundForIcon(weatherEntity.getCurrently().getIcon()));
                                // Cache up to 30 minutes old is shown directly. At 20 minutes no
                                // request is made. At 40 minutes refreshFromNetwork runs, and its
                                // own 15-minute check also fails, so it requests when online.
                                if (System.currentTimeMillis() - weatherEntity.getUpdatedTime() > 30 * 60 * 1000) { //30 min
                                    refreshFromNetwork();
                                } else {
                                    showWeather(weatherEntity);
                                }
                            } else {
                                refreshFromNetwork();
                            }
                        }
                    }
                }
            }
        }
    }
}
