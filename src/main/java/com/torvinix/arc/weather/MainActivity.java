/*
 * Runs the weather home screen: a pager of saved addresses with an advertisement page kept at the
 * end, a navigation drawer, and toolbar controls for current location, lock screen and gift ads.
 * Addresses are read from LocationCache or AddressStore into the shared addresses list.
 * ensureAdItem reorders that list, and setupPager or notifyDataChanged pushes it into the pager.
 * The current location comes either from LocationService, whose broadcasts locationReceiver
 * handles, or from an IP lookup through LocationIpRequester, whose reply arrives in onDataReceived
 * or onErrorCode. Settings and permission screens return through onActivityResult and
 * onRequestPermissionsResult, which choose GPS detection, the IP lookup or the lock-screen
 * service. Receivers registered in onCreateContent are unregistered in onDestroy.
 */
package com.torvinix.arc.weather;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.torvinix.arc.weather.activities.radar.RadarActivity;
import com.torvinix.arc.weather.activities.AppBaseActivity;
import com.torvinix.arc.weather.activities.MyLocationActivity;
import com.torvinix.arc.weather.fragments.HourlyByTimeFragment;
import com.torvinix.arc.weather.fragments.NavigationDrawerFragment;
import com.torvinix.arc.weather.fragments.WeatherListDayFragment;
import com.torvinix.arc.weather.fragments.WeatherListHourFragment;
import com.torvinix.arc.weather.models.FamousCity;
import com.torvinix.arc.weather.models.LocationNetwork;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.location.Geometry;
import com.torvinix.arc.weather.models.location.Location;
import com.torvinix.arc.weather.news.GetDataService;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.service.LocationService;
import com.torvinix.arc.weather.service.NotificationService;
import com.torvinix.arc.weather.service.LockScreen;
import com.torvinix.arc.weather.weather.customview.CustomViewPager;
import com.torvinix.arc.weather.weather.indicator.CirclePageIndicator;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AddressPageListener;
import unnamed.AddressPagerAdapter;
import unnamed.AddressStore;
import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AppDialog;
import unnamed.AppInfo;
import unnamed.CountryStore;
import com.android.volley.VolleyError;
import unnamed.FeatureFlags;
import androidx.fragment.app.FragmentTransaction;
import unnamed.GiftAdListener;
import unnamed.ImageLoader;
import com.google.gson.JsonObject;
import unnamed.LocationCache;
import unnamed.LocationIpRequester;
import unnamed.LockListener;
import unnamed.LockScreenManager;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.core.app.ActivityCompat;
import unnamed.PermissionManager;
import unnamed.PreferenceStore;
import unnamed.RequestType;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.ScreenHelper;
import com.blankj.utilcode.util.ServiceUtils;
import unnamed.ServiceLauncher;
import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import unnamed.ToastUtil;
import com.google.gson.reflect.TypeToken;
import unnamed.WeatherFormatter;
import io.reactivex.schedulers.Schedulers;

/**
 * The home activity also acts as the drawer's item callback, the permission-result callback and
 * the LockListener that updates the lock icon.
 */
public class MainActivity extends AppBaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        ActivityCompat.OnRequestPermissionsResultCallback, LockListener {

    /**
     * Set to the running activity in onCreateContent so other code can reach it through
     * getInstance.
     */
    public static MainActivity instance = null;
    public CustomViewPager viewPager;
    public CirclePageIndicator indicatorHome;
    /**
     * Static so the broadcast receivers and other code can reach the drawer fragment; it is looked
     * up in initViews, and lockReceiver checks it for null before using it.
     */
    public static NavigationDrawerFragment navigationFragment;
    public Toolbar mToolbar;
    public ImageView ivLocation;
    public ImageView ivGiftHome;
    public ImageView ivBackGroundHome;
    public AVLoadingIndicatorView mProgressLoading;
    public TextView tvTitle;
    public String currentTitle;
    /**
     * The adapter and the page listener get this same list object in setupPager, so every reload
     * refills it in place with clear and addAll instead of assigning a new list; after
     * ensureAdItem its last element is the ad page.
     */
    public ArrayList<Address> addresses = new ArrayList<>();
    public AddressPagerAdapter pagerAdapter;
    public String locationWidget;
    /**
     * Drawable resource id stored by setBackgroundIndex; updateBackground falls back to bg1 while
     * this is still 0.
     */
    public int backgroundResId;
    public boolean lockScreenOn = false;
    public boolean currentLocationEnabled;
    public ImageView ivLockHome;
    /**
     * Set when the user taps the location icon; while it is true a location result moves the pager
     * to page 1. onDataReceived, a cancel in the low-accuracy dialog and a denied location
     * permission clear it.
     */
    public boolean locationRequested = false;
    /**
     * Read from KEY_FIRT_SETTINGS in onCreateContent; when it is true and GPS is off,
     * checkStartupState shows the GPS settings dialog once and then clears the flag in memory and
     * in preferences.
     */
    public boolean firstSettings = false;
    /**
     * Read from the KEY_HAS_WIDGET intent extra; while it is true, each address refresh scrolls
     * back to locationWidget. A tap on the location icon clears it so the pager is no longer
     * pulled to that address.
     */
    public boolean hasWidget;

    /**
     * Registered in onCreateContent for the location-service broadcast action.
     */
    public BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A DETECT_LOCATION extra means the sender wants the IP lookup instead, so the cached
            // list is not reloaded here.
            if (intent != null && intent.getExtras() != null
                    && intent.getExtras().containsKey("DETECT_LOCATION")) {
                requestLocationByIp(true);
                return;
            }
            dismissProgress();
            // Reload from the cache and move the ad page to the end before the adapter sees the
            // list.
            List<Address> items = LocationCache.getAddressList(context);
            addresses.clear();
            addresses.addAll(items);
            ensureAdItem(addresses);

            // The first result builds the pager; later results only notify the adapter, which
            // already holds the same list.
            if (pagerAdapter == null) {
                setupPager();
            } else {
                pagerAdapter.notifyDataChanged();
            }
            // Only a detection the user started moves the pager, to the same page 1 that
            // setupPager opens when there are at least two entries.
            if (viewPager != null && addresses.size() >= 2 && locationRequested) {
                viewPager.setCurrentItem(1);
            }

            // When page 1 is already showing, no page change fires, so its background is refreshed
            // here.
            if (viewPager.getCurrentItem() == 1) {
                pagerAdapter.updateBackground(1);
            }
        }
    };

    /**
     * Refills the list from LocationCache without rebuilding the pager; the callers in
     * onActivityResult call setupPager right after.
     */
    public final void reloadAddresses() {
        addresses.clear();
        addresses.addAll(LocationCache.getAddressList(this));
        ensureAdItem(addresses);
        // A current-location entry at the front with no geometry has no coordinates yet, so an IP
        // lookup with the progress dialog is started to fill it.
        if (!addresses.isEmpty() && addresses.get(0).isCurrentAddress && addresses.get(0).getGeometry() == null) {
            requestLocationByIp(true);
        }
        // The location icon is shown only while current-location mode is on.
        if (PreferenceStore.getInstance().getBoolean("KEY_CURRENT_LOCATION"))
            ivLocation.setVisibility(View.VISIBLE);
        else ivLocation.setVisibility(View.GONE);
    }

    /**
     * On connectivity changes while connected, the no-network dialog is closed. A
     * missing current address in current-location mode triggers an IP lookup; otherwise the pager
     * is rebuilt from the cache.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The connectivity broadcast also arrives on disconnects, so the live state is checked
            // rather than the intent.
            if (NetworkUtils.isConnected()) {
                try {
                    if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
                        noNetworkDialog.dismiss();
                    }
                    boolean currentLocation = PreferenceStore.getInstance().getBoolean("KEY_CURRENT_LOCATION");
                    Address address = LocationCache.getCurrentAddress(context);
                    if (address == null && currentLocation) {
                        requestLocationByIp(true);
                    } else {
                        // With an address already cached, or with current-location mode off, the
                        // cached list is pushed into the pager.
                        refreshAddressList();
                    }
                } catch (Exception e) {
                    // Any failure here is only printed, so a broken cache does not crash the
                    // receiver.
                    e.printStackTrace();
                }
            } else {
                // When offline, a pending progress dialog is closed so it does not stay on screen,
                // and the user gets a toast.
                dismissProgress();
                ToastUtil.show(R.string.network_not_found);
            }
        }
    };
    /**
     * A locale change only sets the flag; onRestoreInstanceState reads it and restarts the
     * activity so the new language is loaded.
     */
    public BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            needRestart = true;
        }
    };
    /**
     * Broadcast for the lock-state action registered in onCreateContent; it syncs the home lock
     * icon and the drawer with KEY_LOCK_SCREEN.
     */
    public BroadcastReceiver lockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean check = PreferenceStore.getInstance().getBoolean("KEY_LOCK_SCREEN");
            if (check)
                ivLockHome.setImageResource(R.drawable.ic_lock_home);
            else ivLockHome.setImageResource(R.drawable.ic_unlock_home);
            if (navigationFragment != null) {
                navigationFragment.updateLockState();
            }
        }
    };

    /**
     * Used by openWifiSettingsIfOffline to read the active network.
     */
    public ConnectivityManager connectivityManager;

    /**
     * At most one progress dialog exists at a time: showProgressDialog dismisses the old one
     * first, and dismissProgress clears this field.
     */
    public ProgressDialog progressDialog;
    public LockListener lockListener;
    /**
     * A new dialog is built on each showNoNetworkDialog call; networkReceiver and the
     * request-code-115 result dismiss it once connected.
     */
    public AppDialog noNetworkDialog;
    /**
     * lowAccuracyDialog and gpsSettingsDialog are built lazily on first use and then reused, and
     * are shown only when not already showing.
     */
    public AppDialog lowAccuracyDialog;
    public AppDialog gpsSettingsDialog;
    /**
     * The weather-news overlay-permission dialog; showLocationPermissionRationale checks it so a
     * second copy is not stacked.
     */
    public AppDialog backgroundPermissionDialog;
    public View rlSplash;
    /**
     * Volatile because the locale receiver writes it and onRestoreInstanceState reads it.
     */
    public volatile boolean needRestart = false;
    /**
     * Set from the OPEN_APP_SETTINGS extra; checkOpenSettingsExtra opens the drawer when it is
     * true.
     */
    public boolean openSettingsRequested = false;
    public RelativeLayout rlOptionHome;
    /**
     * These three fragment fields are cleared in handleBack when the back stack is popped.
     */
    public HourlyByTimeFragment hourlyFragment;
    public WeatherListDayFragment dayListFragment;
    public WeatherListHourFragment hourListFragment;
    public LinearLayout llLockHome;
    public TextView tvLockHome;
    public AddressPageListener pageChangeListener;

    /**
     * Returns the shared instance field that onCreateContent sets to the running activity.
     */
    public static MainActivity getInstance() {
        if (instance == null)
            instance = new MainActivity();
        return instance;
    }

    @Override
    public synchronized void finishOnce() {
        handleBack();
    }

    /**
     * Seeds the famous-city list on an io thread: when the cached list is null or empty, the
     * "Famous_Cities" config value is saved through CountryStore. The success value is ignored,
     * and errors are logged on the main thread.
     */
    public void loadFamousCities() {
        Maybe.create((MaybeOnSubscribe<Object>) e -> {
            try {
                List<FamousCity> cities = LocationCache.getInstance().getFamousCities(this);
                if (cities == null || cities.isEmpty()) {
                    CountryStore.saveFamousCitiesJson(
                            this,
                            WeatherFormatter.getConfigValue(
                                    this,
                                    "Famous_Cities"
                            )
                    );
                }
                // A Maybe emits at most one terminal event, so the onComplete that follows
                // onSuccess or onError has no effect.
                e.onSuccess(true);
            } catch (Exception ex) {
                ex.printStackTrace();
                e.onError(ex);
            }
            e.onComplete();
        }).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {

                }, throwable -> {
                    Logger.log(throwable.getMessage());
                });
    }

    /**
     * Called from onStart, and does nothing unless KEY_NOTIFICATION_ONGOING is set.
     */
    public void scheduleOngoingNotification() {
        boolean isShowNotification = PreferenceStore.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING");
        if (isShowNotification) {
            Intent intent = new Intent(this, NotificationService.class);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // RTC_WAKEUP fires from now and then every half hour, even while the device sleeps.
            // Request code 0 with FLAG_CANCEL_CURRENT makes a matching PendingIntent each time, so
            // a new onStart replaces the alarm instead of adding a second one.
            alarmManager
                    .setRepeating(
                            AlarmManager.RTC_WAKEUP,
                            Calendar.getInstance().getTimeInMillis(),
                            AlarmManager.INTERVAL_HALF_HOUR,
                            PendingIntent.getService(
                                    this,
                                    0,
                                    intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT
                            )
                    );

            // Also starts the service at once, without waiting for the first alarm.
            ServiceLauncher.startService(NotificationService.class);
        }
    }

    /**
     * The 200 ms delay lets the drawer set up first. With an empty back stack and a closed drawer,
     * handleNavigationBack then opens the drawer.
     */
    public void checkOpenSettingsExtra() {
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("OPEN_APP_SETTINGS")) {
            openSettingsRequested = true;
        }
        new Handler().postDelayed(() -> {
            if (openSettingsRequested)
                handleNavigationBack();
        }, 200);
    }

    /**
     * Order matters: loadAddresses fills the list before setupPager reads it, and the widget
     * scroll needs the pager to exist.
     */
    public final void initViews() {
        boolean currentLocation = PreferenceStore.getInstance().getBoolean("KEY_CURRENT_LOCATION");
        loadAddresses();

        // A launch from a widget carries the address to show in KEY_LOCATION_WIDGET.
        hasWidget = getIntent().getBooleanExtra("KEY_HAS_WIDGET", false);

        setupPager();

        if (hasWidget){
            locationWidget = getIntent().getStringExtra("KEY_LOCATION_WIDGET");
            scrollToAddress(locationWidget);
        }

        DrawerLayout drawerListLayout = findViewById(R.id.drawer_layout);
        View drawerContentView = findViewById(R.id.navigation_drawer);

        mToolbar.setNavigationIcon(R.drawable.ic_menu);
        tvTitle.setText(R.string.txt_advertisement);
        tvTitle.setSelected(true);
        // The drawer fragment is found here, and the activity is registered as its lock-screen
        // listener.
        navigationFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationFragment.setLockScreenListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (null != drawerContentView) {
            ViewGroup.LayoutParams lp = drawerContentView.getLayoutParams();
            // The drawer is 80 percent of the screen width; multiplying before dividing keeps
            // integer precision, for example 1080 * 8 = 8640, then 8640 / 10 = 864 px.
            int width = ScreenUtils.getScreenWidth() * 8;
            width /= 10;
            lp.width = width;
            if (currentLocation) ivLocation.setVisibility(View.VISIBLE);
            else ivLocation.setVisibility(View.GONE);
            // The splash stays visible until the startup ad in onCreateContent closes and hides
            // it.
            rlSplash.setVisibility(View.VISIBLE);
            navigationFragment.setUp(R.id.navigation_drawer, drawerListLayout, mToolbar);

            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                // While the drawer is open the pager is made unclickable so taps do not reach the
                // page behind it.
                drawerListLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerStateChanged(int newState) {
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        viewPager.setClickable(false);
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        viewPager.setClickable(true);
                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                    }
                });
                // The toolbar icon pops the back stack or toggles the drawer, and never exits the
                // app.
                mToolbar.setNavigationOnClickListener(v -> handleNavigationBack());

                // Tapping the title opens MyLocationActivity for request 110 only while the drawer
                // is closed and the device is online; the drawer stays locked closed until a back
                // action unlocks it. The debouncing listener drops rapid repeat taps.
                tvTitle.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        if (!NavigationDrawerFragment.drawerLayout.isDrawerOpen(Gravity.START)) {
                            if (NetworkUtils.isConnected()) {
                                startActivityForResult(new Intent(MainActivity.this, MyLocationActivity.class), 110);
                                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                            } else
                                showNoNetworkDialog();
                        }
                    }
                });

                if (ivLocation != null) {
                    // Checks run in order: offline shows the network dialog, a missing permission
                    // is requested, GPS off shows the settings dialog, and only then the progress
                    // dialog and detection start.
                    ivLocation.setOnClickListener(v -> {
                        hasWidget = false;
                        locationRequested = true;
                        if (!NetworkUtils.isConnected()) {
                            showNoNetworkDialog();
                        } else {
                            if (PermissionManager.getInstance().hasLocationPermission(MainActivity.this)) {
                                if (isGpsEnabled()) {
                                    showProgressDialog(getString(R.string.alert_detecting_data));
                                    startLocationDetection();
                                } else {
                                    showGpsSettingsDialog();
                                }
                            } else {
                                PermissionManager.getInstance().requestLocationPermission(MainActivity.this);
                            }
                        }
                    });
                    // Online, the gift icon shows ad slot 6; offline it opens Wi-Fi settings.
                    ivGiftHome.setOnClickListener(v -> {
                        if (NetworkUtils.isConnected()) {
                            AdLoader.showAd(MainActivity.this, 6, new GiftAdListener(MainActivity.this));
                        } else {
                            openWifiSettingsIfOffline();
                        }
                    });

                    // The current state is re-read from preferences on every tap, so a change made
                    // elsewhere is respected. skipLock is reset to false first.
                    llLockHome.setOnClickListener(v -> {
                        lockScreenOn = PreferenceStore.getInstance().getBoolean("KEY_LOCK_SCREEN");
                        LockScreenManager.skipLock = false;
                        // Turning the lock off asks for confirmation. Turning it on needs overlay
                        // permission, which is requested when missing, and that request's result
                        // returns through onActivityResult.
                        if (lockScreenOn) {
                            showTurnOffLockDialog();
                        } else {
                            if (PermissionManager.getInstance().hasOverlayPermission(MainActivity.this)) {
                                PreferenceStore.getInstance().putBoolean("KEY_LOCK_SCREEN", true);
                                ivLockHome.setImageResource(R.drawable.ic_lock_home);
                                lockListener.setLockIndicator(true, "LOCK_HOME");
                                ToastUtil.show(R.string.msg_lock_screen_on);
                                startLockScreenService();
                            } else {
                                PermissionManager.getInstance().requestOverlayPermission(MainActivity.this);
                            }
                        }
                    });
                    // Sets the lock icon from the saved state once the listeners are in place.
                    updateLockIcon();
                }
            }
        }
    }

    /**
     * Timestamp of the last pager rebuild; 0 until the first one, so the first build always runs.
     */
    public long lastPagerUpdateTime;

    /**
     * Rebuilds the adapter at most once per 500 ms; for example, calls at 1000 and 1300 ms run
     * only the first, and a call at 1600 ms runs again.
     */
    public final void setupPager() {
        if (System.currentTimeMillis() - lastPagerUpdateTime > 500) {
            try {
                lastPagerUpdateTime = System.currentTimeMillis();
                // The new adapter gets the shared addresses list itself, so later in-place refills
                // reach it through notifyDataChanged.
                pagerAdapter = new AddressPagerAdapter(
                        getSupportFragmentManager(),
                        addresses
                );
                viewPager.setAdapter(pagerAdapter);
                indicatorHome.setViewPager(viewPager);
                // The indicator radius is 5 dp converted to pixels, for example 15 px at density
                // 3.
                indicatorHome.setRadius(5 * getResources().getDisplayMetrics().density);

                pageChangeListener = new AddressPageListener(viewPager, pagerAdapter, addresses);
                indicatorHome.setOnPageChangeListener(pageChangeListener);
                // With at least two entries, one real address plus the ad page, the first address
                // page is opened.
                if (addresses.size() >= 2)
                    viewPager.setCurrentItem(1);

                // get(0) needs a non-empty list; ensureAdItem normally leaves at least the ad
                // page, and any exception is printed and the old pager is kept.
                setTitleAddress(addresses.get(0).getFormatted_address());
                // With only the ad page, no page change fires, so page 0's background is set
                // directly.
                if (addresses.size() == 1){
                    pagerAdapter.updateBackground(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On API 19 and above only high-accuracy mode counts; battery-saving or device-only modes, or
     * a missing setting, return false. On older versions any allowed provider counts.
     */
    public boolean isLocationModeOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;

        } else {
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Checks only the GPS provider, so network location alone reports false.
     */
    public boolean isGpsEnabled() {
        LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Logger.log("Location enable: " + " " + result);
        return result;
    }

    /**
     * The title starts as a single ellipsized line and switches to a marquee after 3 s. Removing
     * the pending runnable first means a new title restarts the 3 s wait instead of queuing
     * several switches.
     */
    public void startTitleMarquee() {//dynamic start marquee
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setSingleLine(true);
        tvTitle.setFocusable(true);
        if (handler == null)
            handler = new Handler();

        handler.removeCallbacks(marqueeRunnable);
        handler.postDelayed(marqueeRunnable, 3000);
    }

    /**
     * Back is ignored while the loading indicator is shown. The steps are tried in order: the
     * back-stack branch, then the drawer check, then the exit flow.
     */
    public void handleBack() {
        try {
            if (mProgressLoading == null || !mProgressLoading.isShown()) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    // popBackStack runs asynchronously, and the home pager and controls are shown
                    // again right away.
                    getSupportFragmentManager().popBackStack();
                    try {
                        dayListFragment = null;
                        hourListFragment = null;
                        hourlyFragment = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewPager.setVisibility(View.VISIBLE);
                    rlOptionHome.setVisibility(View.VISIBLE);
                    WeatherFormatter.dismissLoadingDialog();
                    // Unlocks the drawer that MyLocationActivity launches locked closed.
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    // Restores the saved weather background instead of the search background.
                    updateBackground(false);
                    setTitleAddress(currentTitle);
                    setNavigationIconDrawable(getResources().getDrawable(R.drawable.ic_menu));
                    updateLocationIcon();
                    rlOptionHome.setVisibility(View.VISIBLE);
                    setControlsClickable(false);
                } else if (NavigationDrawerFragment.drawerLayout.isDrawerOpen(Gravity.START)) {
                    NavigationDrawerFragment.drawerLayout.closeDrawer(NavigationDrawerFragment.drawerContentView);
                } else if (!ServiceLauncher.showExitAd(this, false)) {
                    // Exiting needs a second press within 2000 ms. The activity finishes only
                    // when the exit ad (slot 1) closes.
                    if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                        AdLoader.showAd(Utils.getApp(), 1, new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                onAdReady();
                            }

                            @Override
                            public void onAdFailed() {
                                onAdNotAvailable();
                            }

                            @Override
                            public void onAdClosed(int nextId) {
                                finish();
                            }
                        });
                    } else {
                        ToastUtil.show(R.string.txt_press_the_back_key_again);
                    }
                    // The timestamp is updated on every press that reaches this branch. For
                    // example, a press at 0 ms shows the toast, and a second press at 1500 ms
                    // satisfies 0 + 2000 > 1500 and requests the exit ad.
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toolbar navigation: it never exits the app. While the back stack stays above 1 after a pop,
     * the back icon is kept and the rest of the home state is not restored.
     */
    public void handleNavigationBack() {
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                viewPager.setVisibility(View.VISIBLE);
                rlOptionHome.setVisibility(View.VISIBLE);
                // Restores the background stored by setBackgroundIndex.
                ivBackGroundHome.setBackgroundResource(backgroundResId);
                WeatherFormatter.dismissLoadingDialog();
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    setNavigationIconDrawable(getResources().getDrawable(R.drawable.ic_back));
                    return;
                }
                // Only when the stack is down to one entry or fewer is the home state restored.
                NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                updateBackground(false);
                setNavigationIconDrawable(getResources().getDrawable(R.drawable.ic_menu));
                updateLocationIcon();
                setTitleAddress(currentTitle);
                setControlsClickable(false);
                rlOptionHome.setVisibility(View.VISIBLE);
            } else if (NavigationDrawerFragment.drawerLayout.isDrawerOpen(Gravity.START)) {
                NavigationDrawerFragment.drawerLayout.closeDrawer(NavigationDrawerFragment.drawerContentView);
            } else {
                // With nothing to pop and the drawer closed, the toolbar icon opens the drawer.
                NavigationDrawerFragment.drawerLayout.openDrawer(NavigationDrawerFragment.drawerContentView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long lastBackPressTime;

    /**
     * Counts cancels of the weather-news permission dialog in preferences; isOverlayCancelledTwice
     * reads the same key.
     */
    public final void incrementOverlayCancelCount() {
        int count = PreferenceStore.getInstance().getInt("com.torvinix.arc.weather.proCOUNT_CANCEL_OVERLAY_PERMISSION", 0);
        PreferenceStore.getInstance().putInt("com.torvinix.arc.weather.proCOUNT_CANCEL_OVERLAY_PERMISSION", count + 1);
    }

    /**
     * Refills the list from LocationCache, then checks network state. Offline shows the network
     * dialog. Online in current-location mode with no current address or no geometry starts the IP
     * lookup.
     */
    public final void loadAddresses() {
        addresses.clear();
        addresses.addAll(LocationCache.getAddressList(this));
        ensureAdItem(addresses);

        currentLocationEnabled = PreferenceStore.getInstance().getBoolean("KEY_CURRENT_LOCATION");
        if (!NetworkUtils.isConnected()) {
            showNoNetworkDialog();
        } else if (currentLocationEnabled) {
            Address address = LocationCache.getCurrentAddress(this);
            if (address == null || address.getGeometry() == null) {
                requestLocationByIp(true);
            }
        }
    }

    /**
     * True once the user has cancelled the weather-news permission dialog at least two times.
     */
    public final boolean isOverlayCancelledTwice() {
        return PreferenceStore.getInstance().getInt("com.torvinix.arc.weather.proCOUNT_CANCEL_OVERLAY_PERMISSION", 0) >= 2;
    }

    /**
     * Re-enables the title and shows the location icon only in current-location mode.
     */
    public final void updateLocationIcon() {
        tvTitle.setEnabled(true);
        if (PreferenceStore.getInstance().getBoolean("KEY_CURRENT_LOCATION")) {
            ivLocation.setEnabled(true);
            ivLocation.setVisibility(View.VISIBLE);
        } else {
            ivLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Positive opens the system location settings for request 116, which onActivityResult handles.
     * Cancel falls back to the IP lookup when the user asked for location, and otherwise starts
     * LocationService anyway. The dialog cannot be dismissed without choosing.
     */
    public final void showGpsSettingsDialog() {
        if (gpsSettingsDialog == null) {
            AppDialog.Builder builder = new AppDialog.Builder(this);
            builder.setTitle(R.string.title_gps_settings);
            builder.setMessage(R.string.msg_gps_settings);
            builder.setPositiveText(R.string.button_settings);
            builder.setPositiveListener((dialog, which) -> startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 116));
            builder.setNegativeText(R.string.button_cancel);
            builder.setNegativeListener((dialog, which) -> {
                if (locationRequested) {
                    requestLocationByIp(true);
                } else {
                    ServiceLauncher.startService(LocationService.class);
                }
            });
            builder.setCancelable(false);
            gpsSettingsDialog = builder.create();
        }

        if (!gpsSettingsDialog.isShowing())
            gpsSettingsDialog.show();
    }

    /**
     * Shown when GPS is on but not in high-accuracy mode. Cancel drops the pending request and its
     * progress dialog, and Settings returns through request 116.
     */
    public final void showLowAccuracyDialog() {
        if (lowAccuracyDialog == null) {
            AppDialog.Builder builder = new AppDialog.Builder(this);
            builder.setMessage(R.string.lbl_alert_gps_low_accuracy_mode);
            builder.setCancelable(false);
            builder.setNegativeText(R.string.button_cancel);
            builder.setNegativeListener((dialog, which) -> {
                locationRequested = false;
                dismissProgress();
            });
            builder.setPositiveText(R.string.settings);
            builder.setPositiveListener((dialog, which) -> startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 116));
            lowAccuracyDialog = builder.create();
        }
        if (!lowAccuracyDialog.isShowing()) {
            lowAccuracyDialog.show();
        }
    }

    /**
     * Built fresh on each call; Keep only closes the dialog, while Turn off clears the preference,
     * updates the icon and listener and stops the service.
     */
    public final void showTurnOffLockDialog() {
        AppDialog.Builder builder = new AppDialog.Builder(this);
        builder.setMessage(R.string.txt_off_lock_screen);
        builder.setPositiveText(R.string.txt_turn_off);
        builder.setPositiveListener((dialog, which) -> {
            PreferenceStore.getInstance().putBoolean("KEY_LOCK_SCREEN", false);
            ivLockHome.setImageResource(R.drawable.ic_unlock_home);
            lockListener.setLockIndicator(false, "LOCK_HOME");
            stopLockScreenService();
        });
        builder.setNegativeText(R.string.txt_keep);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Maps the current pager page to an index in the list through the adapter.
     */
    public void openRadar() {
        if (pagerAdapter != null) {
            try {
                Address address;
                int pos = pagerAdapter.getAddressPosition(viewPager.getCurrentItem());
                address = addresses.get(pos);
                // On the ad page, the first entry is used instead when the list also has a real
                // address.
                if (address.isAdView() && addresses.size() >= 2) {
                    address = addresses.get(0);
                }

                if (address == null || address.getGeometry() == null || address.getGeometry().getLocation() == null) {
                    if (address == null) {
                        address = new Address();
                    }
                    // Without coordinates the radar opens at 0,0; this sets that geometry on the
                    // list entry itself.
                    address.setGeometry(new Geometry(new Location(0, 0)));
                }

                RadarActivity.start(
                        this,
                        address.getFormatted_address(),
                        address.getGeometry().getLocation().getLat(),
                        address.getGeometry().getLocation().getLng()
                );
            } catch (Exception e) {
                // Any failure, such as an index out of range, is only logged and the radar is not
                // opened.
                Logger.log(e);
            }
        }
    }

    /**
     * Each call builds and shows a new dialog and replaces the stored reference; Settings opens
     * Wi-Fi settings only if still offline.
     */
    public final void showNoNetworkDialog() {
        AppDialog.Builder builder = new AppDialog.Builder(this);
        builder.setTitle(R.string.network_not_found);
        builder.setMessage(R.string.msg_network_setttings);
        builder.setPositiveText(R.string.button_settings);
        builder.setPositiveListener((dialog, which) -> openWifiSettingsIfOffline());
        builder.setNegativeText(R.string.button_cancel);
        builder.setCancelable(false);
        noNetworkDialog = builder.create();
        noNetworkDialog.show();
    }

    /**
     * Reads the list from AddressStore rather than LocationCache; onErrorCode uses it after a
     * failed IP lookup.
     */
    public final void reloadAddressesFromStorage() {
        try {
            dismissProgress();
            addresses.clear();
            addresses.addAll(AddressStore.getAddresses(this));
            ensureAdItem(addresses);
            setupPager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GPS on without high-accuracy mode shows the low-accuracy dialog, but LocationService is
     * started in every case and the method always returns true.
     */
    public boolean startLocationDetection() {
        if (!isLocationModeOn() && isGpsEnabled()) {
            showLowAccuracyDialog();
        }
        ServiceLauncher.startService(LocationService.class);
        return true;
    }

    /**
     * Asks for phone-state permission and starts the lock service without waiting for the answer.
     */
    public final void startLockScreenService() {
        PermissionManager.getInstance().requestPhoneStatePermission(this);
        BaseApplication.startLockScreenService(this);
    }

    /**
     * Same launch as the title tap, without the network and drawer checks.
     */
    public void openMyLocation() {
        startActivityForResult(new Intent(MainActivity.this, MyLocationActivity.class), 110);
        NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Syncs the lock icon with KEY_LOCK_SCREEN and caches the value in lockScreenOn.
     */
    public final void updateLockIcon() {
        lockScreenOn = PreferenceStore.getInstance().getBoolean("KEY_LOCK_SCREEN");
        if (lockScreenOn)
            ivLockHome.setImageResource(R.drawable.ic_lock_home);
        else ivLockHome.setImageResource(R.drawable.ic_unlock_home);
    }

    /**
     * Stops the lock service only when it is running.
     */
    public final void stopLockScreenService() {
        if (ServiceUtils.isServiceRunning(LockScreen.class))
            stopService(new Intent(this, LockScreen.class));
    }

    /**
     * The list is refilled in place, so the pager's adapter sees it even when setupPager is
     * throttled. The cast holds because list is created as an ArrayList just above.
     */
    public void refreshAddressList() {
        List<Address> list = new ArrayList<>(LocationCache.getAddressList(this));
        ensureAdItem((ArrayList<Address>) list);

        addresses.clear();
        addresses.addAll(list);
        // The adapter is notified before setupPager, so a throttled setupPager still leaves the
        // pager current.
        if (pagerAdapter != null) pagerAdapter.notifyDataChanged();
        setupPager();

        // Keeps a widget launch pinned to its address after each refresh.
        if (hasWidget){
            scrollToAddress(locationWidget);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean currentLocation = PreferenceStore.getInstance().getBoolean("KEY_CURRENT_LOCATION");
        // 115 is the Wi-Fi settings request from openWifiSettingsIfOffline.
        if (requestCode == 115) {
            Address address = LocationCache.getCurrentAddress(this);
            if (NetworkUtils.isConnected()) {
                if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
                    noNetworkDialog.dismiss();
                }
                if (PermissionManager.getInstance().hasLocationPermission(MainActivity.this)) {
                    // The GPS prompt on return is shown only while firstSettings is still true.
                    if (currentLocation && !isGpsEnabled() && firstSettings) {
                        showGpsSettingsDialog();
                    }
                }
                // With no usable current address, GPS detection is used when
                // GPS and permission allow it; otherwise the IP
                // lookup is used.
                if ((address == null || address.getGeometry() == null) && currentLocation) {
                    if (isGpsEnabled() &&
                            PermissionManager.getInstance().hasLocationPermission(this)) {
                        startLocationDetection();
                    } else {
                        requestLocationByIp(true);
                    }
                } else {
                    // With a usable address, only the current page's background is refreshed.
                    if (pagerAdapter != null) {
                        pagerAdapter.updateBackground(viewPager.getCurrentItem());
                    }
                }
            } else {
                showNoNetworkDialog();
            }
        }
        // 110 is the MyLocationActivity request. A changed list is reloaded, the pager rebuilt and
        // widgets refreshed, then the pager scrolls to any returned address.
        if (resultCode == Activity.RESULT_OK && requestCode == 110) {
            updateLocationIcon();

            if (intent.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                reloadAddresses();
                setupPager();
                WeatherFormatter.refreshWidgets(this);
            }
            if (intent.hasExtra("KEY_FORMATTED_ADDRESS")) {
                scrollToAddress(intent.getStringExtra("KEY_FORMATTED_ADDRESS"));
            }
        }

        // On return, the lock is turned on only if overlay permission is now granted; otherwise
        // the listener is told it is off.
        if (requestCode == 1112) {
            if (PermissionManager.getInstance().hasOverlayPermission(this)) {
                PreferenceStore.getInstance().putBoolean("KEY_LOCK_SCREEN", true);
                ivLockHome.setImageResource(R.drawable.ic_lock_home);
                lockListener.setLockIndicator(true, "LOCK_HOME");
                ToastUtil.show(R.string.msg_lock_screen_on);
                startLockScreenService();
            } else {
                lockListener.setLockIndicator(false, "LOCK_HOME");
            }
            updateLockIcon();
        }
        // 116 is the location settings request from both GPS dialogs; GPS now on means detection,
        // and still off means the IP lookup.
        if (requestCode == 116) {
            if (isGpsEnabled()) {
                showProgressDialog(getString(R.string.alert_detecting_data));
                startLocationDetection();
            } else {
                requestLocationByIp(true);
            }
        }
        // Needs ADDRESS_NAME. A changed list is reloaded first so the scroll can find the new
        // address.
        if (resultCode == Activity.RESULT_OK && requestCode == 888) {
            if (intent.getExtras() != null && intent.getExtras().containsKey("ADDRESS_NAME")) {
                if (intent.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                    reloadAddresses();
                    setupPager();
                    WeatherFormatter.refreshWidgets(this);
                }
                scrollToAddress(intent.getExtras().getString("ADDRESS_NAME"));
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Volatile and cleared in onDestroy, so IP-lookup replies that arrive late skip all UI work.
     */
    public volatile boolean isActive = true;

    @Override
    public void onDestroy() {
        isActive = false;
        // Each of these receivers was registered in onCreateContent, so every one must be
        // unregistered here.
        unregisterReceiver(locationReceiver);
        unregisterReceiver(localeReceiver);
        unregisterReceiver(networkReceiver);
        unregisterReceiver(lockReceiver);
        unregisterReceiver(timeTickReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the application the UI has left the foreground; onResume reverses it.
        BaseApplication.markBackground();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // A granted phone-state permission needs no action; a refusal only shows a toast when
            // the system says a rationale should be shown.
            case 1010:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, android.Manifest.permission.READ_PHONE_STATE)) {
                    ToastUtil.show(R.string.lbl_alert_phone_state_permission_denied);
                }
                break;
            // A denied location permission falls back to the IP lookup. A granted one starts
            // detection when GPS is on, and otherwise shows the settings dialog and stores
            // KEY_FIRT_SETTINGS as false.
            case 1004:
                boolean granted = (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (!granted) {
                    locationRequested = false;
                    requestLocationByIp(true);
                } else {
                    if (isGpsEnabled()) {
                        startLocationDetection();
                    } else {
                        showGpsSettingsDialog();
                        PreferenceStore.getInstance().putBoolean("KEY_FIRT_SETTINGS", false);
                    }
                }
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After a locale change the activity relaunches itself and finishes, so its views load the
        // new language.
        if (needRestart) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.markForeground();
        updateLockIcon();
        // Refreshes the current page so data changed while paused is shown.
        if (pagerAdapter != null)
            pagerAdapter.refreshPage(viewPager.getCurrentItem());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-arms the ongoing-notification alarm each time the activity becomes visible.
        scheduleOngoingNotification();
    }

    @Override
    public void onStop() {
        // Closes any shared loading dialog so it does not outlive the visible activity.
        WeatherFormatter.dismissLoadingDialog();
        super.onStop();
    }

    @Override
    public boolean onBackKey() {
        handleBack();
        return super.onBackKey();
    }

    /**
     * Weather news were just switched on: the news need the overlay permission, then the news
     * service fetches and shows today's weather.
     */
    public void refreshWeatherNews(boolean showDialog) {
        showLocationPermissionRationale(showDialog);
        // The news service starts whether or not the permission dialog is shown.
        ServiceLauncher.startService(GetDataService.class);
    }

    /**
     * Shown only while AddressStore.isWeatherNewsEnabled() is true and overlay permission is
     * missing, and never stacked on a dialog that is already showing. showDialog does not decide
     * whether the dialog appears; it only enables the give-up check below.
     */
    public void showLocationPermissionRationale(boolean showDialog) {
        if (AddressStore.isWeatherNewsEnabled() &&
                !PermissionManager.getInstance().hasOverlayPermission(this)) {
            if (backgroundPermissionDialog != null && backgroundPermissionDialog.isShowing()) {
                return;
            }
            // After two cancels the startup call, which passes true, turns weather news off
            // instead of asking again; with a count of 1 the dialog is still shown.
            if (isOverlayCancelledTwice() && showDialog) {
                AddressStore.setWeatherNewsEnabled(false);
                return;
            }
            AppDialog.Builder builder = new AppDialog.Builder(this);
            builder.setTitle(R.string.lbl_today_weather_news);
            builder.setMessage(R.string.lbl_description_today_weather_news_permission);
            builder.setNegativeText(R.string.button_cancel);
            builder.setNegativeListener((dialog, which) -> {
                // Each cancel is counted toward the two-cancel limit.
                incrementOverlayCancelCount();
            });
            builder.setPositiveText(R.string.lbl_grant);
            builder.setPositiveListener((dialog, which) -> {
                // The result of the overlay request returns through the activity.
                PermissionManager.getInstance().requestOverlayPermission(this);
            });
            backgroundPermissionDialog = builder.create();
            backgroundPermissionDialog.show();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showBackgroundOnly(int resId) {
        ivBackGroundHome.setBackgroundResource(resId);
        ivLocation.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        rlOptionHome.setVisibility(View.GONE);
    }

    /**
     * The listener is told about lock changes from the home lock button and from the
     * overlay-permission result.
     */
    public void setLockListener(LockListener listener) {
        lockListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // INVISIBLE rather than GONE keeps the gift icon's space in the toolbar layout.
        if (FeatureFlags.hideGift) {
            ivGiftHome.setVisibility(View.INVISIBLE);
        } else {
            ivGiftHome.setVisibility(View.VISIBLE);
        }

        // Created before initViews because loadAddresses may call requestLocationByIp, which uses
        // this requester.
        locationIpRequester = new LocationIpRequester(this);
        firstSettings = PreferenceStore.getInstance().getBoolean("KEY_FIRT_SETTINGS");

        // Registered before the views are set up; onDestroy unregisters each of them.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        registerReceiver(locationReceiver, new IntentFilter("com.torvinix.arc.weather.proBROADCAST_LOCATION_SERVICE_ACTION"));
        registerReceiver(lockReceiver, new IntentFilter("com.torvinix.arc.weather.pro.weather.unlock"));
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // Published before initViews so code reached during setup can use getInstance.
        instance = this;
        // Stored for openWifiSettingsIfOffline.
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        initViews();
        loadFamousCities();
        setBackgroundIndex(R.drawable.bg1);
        fetchWeatherDelayed();
        // Startup waits on ad slot 0. Only when it closes is the spinner hidden, checkStartupState
        // run and the splash removed.
        AdLoader.showAd(this, 0, new AdListener() {
            @Override
            public void onAdLoaded() {
                onAdReady();
            }

            @Override
            public void onAdFailed() {
                onAdNotAvailable();
            }

            @Override
            public void onAdClosed(int nextId) {
                if (mProgressLoading != null) {
                    mProgressLoading.setVisibility(View.GONE);
                }
                checkStartupState();
                if (rlSplash != null) {
                    ScreenHelper.hideSplash(MainActivity.this);
                    rlSplash.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs once the startup ad closes, and only online. With permission, detection starts when GPS
     * is on or the first-run prompt is done. The first time with GPS off, the settings prompt is
     * shown once and the flag is saved as false. Without permission, it is requested.
     */
    public final void checkStartupState() {
        if (NetworkUtils.isConnected()) {
            if (PermissionManager.getInstance().hasLocationPermission(this)) {
                if (isGpsEnabled() || !firstSettings) {
                    startLocationDetection();
                } else {
                    firstSettings = false;
                    PreferenceStore.getInstance().putBoolean("KEY_FIRT_SETTINGS", false);
                    showGpsSettingsDialog();
                }
            } else {
                PermissionManager.getInstance().requestLocationPermission(this);
            }
        }

        // These steps run even when offline.
        updateLockScreenService();
        checkOpenSettingsExtra();

        showLocationPermissionRationale(true);
        ServiceLauncher.showOngoingNotification(this, R.drawable.app_icon, AppInfo.getPackage() + ".pro");
    }

    /**
     * Makes the running lock service match the saved preference.
     */
    public final void updateLockScreenService() {
        if (PreferenceStore.getInstance().getBoolean("KEY_LOCK_SCREEN"))
            startLockScreenService();
        else stopLockScreenService();
    }

    /**
     * Closes any earlier dialog first so only one is on screen. The dialog cannot be cancelled by
     * the user and stays until dismissProgress.
     */
    public final void showProgressDialog(String message) {
        try {
            dismissProgress();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog exists, and clears the field so the next showProgressDialog
     * starts fresh.
     */
    public final void dismissProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After 3 s, asks LocationCache to remove old hourly weather data.
     */
    public final void fetchWeatherDelayed() {
        new Handler()
                .postDelayed(() ->
                        LocationCache.getInstance().removeOldHourlyWeather(this), 3000);
    }

    /**
     * Takes a drawable resource id, stores it for later restores and loads it into the background
     * view.
     */
    public void setBackgroundIndex(int index) {
        backgroundResId = index;
        ImageLoader.with(this)
                .load(index)
                .into(ivBackGroundHome);
    }

    /**
     * ACTION_TIME_TICK arrives every minute, and the lock screen manager refreshes on each one.
     */
    public BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LockScreenManager.instance.refresh();
        }
    };

    /**
     * Created on first use by startTitleMarquee.
     */
    public Handler handler;

    public TextView getLockHomeTextView() {
        return tvLockHome;
    }

    public void setControlsClickable(boolean clickable) {
        if (clickable) {
            ivLocation.setClickable(false);
            tvTitle.setClickable(false);
        } else {
            ivLocation.setClickable(true);
            tvTitle.setClickable(true);
        }
    }

    /**
     * Matches formatted addresses case-insensitively and stops at the first match; a null address
     * does nothing.
     */
    public final void scrollToAddress(String address) {
        if (viewPager != null) {
            for (int i = 0; i < addresses.size(); i++) {
                if (address != null && address.equalsIgnoreCase(addresses.get(i).getFormatted_address())) {
                    // Pager pages are one ahead of list indexes here, so a match at index 2
                    // selects page 3.
                    viewPager.setCurrentItem(i + 1);
                    break;
                }

            }
        }
    }

    /**
     * A repeat limit of -1 makes the marquee scroll forever.
     */
    public Runnable marqueeRunnable = new Runnable() {
        @Override
        public void run() {
            tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvTitle.setMarqueeRepeatLimit(-1);
            tvTitle.setSingleLine(true);
            tvTitle.setFocusable(true);
        }
    };

    /**
     * Opens Wi-Fi settings for request 115 and returns true only when there is no connected active
     * network.
     */
    public boolean openWifiSettingsIfOffline() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 115);
            return true;
        }
        return false;
    }

    /**
     * Sets both controls to the given clickable state as passed.
     */
    public void setControlsClickableState(boolean state) {
        ivLocation.setClickable(state);
        tvTitle.setClickable(state);
    }

    /**
     * The title is stored in currentTitle so the back handlers can restore it after a fragment
     * closes.
     */
    public void setTitleAddress(String title) {
        tvTitle.setText(title);
        startTitleMarquee();
        currentTitle = title;
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        switch (position) {
            case 0:
                if (NetworkUtils.isConnected()) {
                    startActivityForResult(new Intent(MainActivity.this, MyLocationActivity.class), 110);
                    NavigationDrawerFragment.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                    showNoNetworkDialog();
                }
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    public void setNavigationIconDrawable(Drawable drawable) {
        mToolbar.setNavigationIcon(drawable);
    }

    /**
     * Search mode shows the search background; otherwise the stored background, or bg1 if none was
     * stored.
     */
    public void updateBackground(boolean searchMode) {
        if (searchMode)
            ivBackGroundHome.setBackgroundResource(R.drawable.bg_search_location);
        else {
            if (backgroundResId != 0) {
                ivBackGroundHome.setBackgroundResource(backgroundResId);
            } else {
                ivBackGroundHome.setBackgroundResource(R.drawable.bg1);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError errorInfo) {
        super.onErrorResponse(errorInfo);
        dismissProgress();
    }

    public LocationIpRequester locationIpRequester;

    @Override
    public void onErrorCode(RequestType requestType, int statusCode, String errorMessage) {
        super.onErrorCode(requestType, statusCode, errorMessage);
        if (requestType.equals(RequestType.CURRENT_LOCATION_IP)) {
            if (isActive) {
                dismissProgress();
                Address object = AddressStore.getObject("KEY_OBJECT_ADDRESS", new TypeToken<Address>() {
                }.getType(), this);
                // Without a saved current address that has coordinates, the pager falls back to
                // the AddressStore list and the error text is shown.
                if (object == null || object.getGeometry() == null) {
                    reloadAddressesFromStorage();
                    ToastUtil.show(errorMessage);
                }
            }
        }
    }

    @Override
    public void onDataReceived(RequestType requestType, String result, String fromJson) {
        super.onDataReceived(requestType, result, fromJson);
        if (requestType.equals(RequestType.CURRENT_LOCATION_IP)) {
            if (isActive) {
                // Responses without "country_code" are ignored; only the progress dialog shown by
                // requestLocationByIp is dismissed.
                if (!result.contains("country_code")) {
                    dismissProgress();
                } else {
                    // The icon is shown because a usable lookup result puts the app in
                    // current-location mode.
                    ivLocation.setVisibility(View.VISIBLE);
                    LocationNetwork location = parseLocationNetwork(result);
                    Address address = LocationCache.getCurrentAddress(this);

                    // An existing current address is updated in place; without one, a new entry is
                    // marked as the current address.
                    if (address == null) {
                        address = new Address();
                        address.isCurrentAddress = true;
                    }
                    try {
                        // Produces "city,country", for example "Paris,France". A failed parse
                        // leaves location null, and the exception here ends in the catch that
                        // closes the dialog.
                        address.setFormatted_address(location.getCity() + "," + location.getCountry());
                        address.setGeometry(new Geometry(new Location(location.getLatitude(), location.getLongitude())));

                        AddressStore.saveObject(address, "KEY_OBJECT_ADDRESS", this);
                        // The lookup result also turns current-location mode on.
                        PreferenceStore.getInstance().putBoolean("KEY_CURRENT_LOCATION", true);
                        AddressStore.saveObject(address, "KEY_OBJECT_ADDRESS", this);
                        // Reloads from the cache and refreshes the pager as locationReceiver does.
                        addresses.clear();
                        addresses.addAll(LocationCache.getAddressList(this));
                        ensureAdItem(addresses);

                        dismissProgress();
                        if (pagerAdapter == null) {
                            setupPager();
                        } else {
                            pagerAdapter.notifyDataChanged();
                        }
                        // Clearing locationRequested means only the first result after a tap moves
                        // the pager.
                        if (viewPager != null && addresses.size() >= 2 && locationRequested) {
                            locationRequested = false;
                            viewPager.setCurrentItem(1);
                        }

                        if (viewPager.getCurrentItem() == 1) {
                            pagerAdapter.updateBackground(1);
                        }

                        if (hasWidget){
                            scrollToAddress(locationWidget);
                        }

                        // The country is stored separately through CountryStore.
                        CountryStore.saveCountry(this, location.getCountry());
                    } catch (Exception e) {
                        dismissProgress();
                    }
                }
            }
        }
    }

    /**
     * The guards run in order: a busy requester, NetworkUtils.isConnected() being false, or the
     * current-location preference being off each return at once. None of them dismisses a progress
     * dialog that is already showing.
     */
    public final void requestLocationByIp(boolean showDetectingLocationDialog) {
        if (locationIpRequester.isBusy()) {
            return;
        }

        if (!NetworkUtils.isConnected()) {
            return;
        }

        if (!PreferenceStore.getInstance().getBoolean("KEY_CURRENT_LOCATION")) {
            return;
        }

        Logger.log("requestLocationIP");

        // The progress dialog is optional; the caller's flag decides whether one is shown.
        if (showDetectingLocationDialog) {
            showProgressDialog(getString(R.string.alert_detecting_data));
        }
        // The reply arrives in onDataReceived or onErrorCode.
        locationIpRequester.request(this);
    }

    /**
     * Parses the text into a JsonObject, then maps it onto LocationNetwork; any parse exception is
     * printed and null is returned.
     */
    public final LocationNetwork parseLocationNetwork(String result) {
        LocationNetwork location = null;
        try {
            Gson gson = new Gson();
            location = gson.fromJson(gson.fromJson(result, JsonObject.class), new TypeToken<LocationNetwork>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    /**
     * Replaces the content of fragment_container; with addToBackStack, the back handlers can pop
     * it and restore the home views.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Moves the advertisement page to the end of the list, adding one if missing.
    public final void ensureAdItem(ArrayList<Address> addresses) {
        try {
            if (addresses == null) {
                addresses = new ArrayList<>();
            }
            Address adAddress = null;
            // Only the first ad page found is moved; for example [A, Ad, B] becomes [A, B, Ad],
            // and [A, B] becomes [A, B, Ad] with a new ad entry.
            for (int i = 0; i < addresses.size(); i++) {
                final Address item = addresses.get(i);
                if (item.isAdView()) {
                    adAddress = item;
                    addresses.remove(i);
                    // The loop breaks right after remove, so the shifted indexes are never used.
                    break;
                }
            }
            if (adAddress != null) {
                addresses.add(adAddress);
            } else {
                addresses.add(new Address(getString(R.string.txt_advertisement), true));
            }
        } catch (Exception e) {
            // A failure is only logged and the list is left as it was.
            Logger.log(e);
        }
    }

    @Override
    public void setLockIndicator(boolean state, String from) {
        if (state)
            ivLockHome.setImageResource(R.drawable.ic_lock_home);
        else ivLockHome.setImageResource(R.drawable.ic_unlock_home);
    }
}
