/*
 * Shows a weather lock screen as a window overlay drawn by a service. onCreate stops the service
 * unless the lock screen is enabled, overlay permission is held and at least one saved address
 * exists. Otherwise it adds the windows, shows cached weather for the first saved address, and
 * then has loadWeather request fresh data when the cache is missing or at least 15 minutes old.
 * onDataReceived caches the reply and binds it. bindWeather creates the pager adapter once and
 * attaches the page and swipe listeners. Swipe-open and the action buttons close the screen
 * through stopSelf and onDestroy, which remove both windows and release the adapter.
 */
package com.torvinix.arc.weather.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.utils.language.LBaseService;
import com.torvinix.arc.weather.BaseApplication;
import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.weather.indicator.CirclePageIndicatorLockScreen;
import com.flaviofaria.kenburnsview.KenBurnsView;

import java.util.List;

import unnamed.AddressStore;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import unnamed.LocationCache;
import unnamed.LockScreenManager;
import unnamed.LockScreenPagerAdapter;
import unnamed.Logger;
import unnamed.PermissionManager;
import unnamed.PreferenceStore;
import unnamed.RequestType;
import unnamed.ResultCallback;
import unnamed.ToastUtil;
import unnamed.TouchCallbacks;
import unnamed.ViewClickListener;
import unnamed.WeatherDataHelper;
import unnamed.WeatherFormatter;
import unnamed.WeatherPresenter;

public class LockScreen extends LBaseService implements Response.ErrorListener, ResultCallback, ViewClickListener,
        LockScreenPagerAdapter.Listener, TouchCallbacks {
    /**
     * Its image is chosen from the current weather icon in bindWeather.
     */
    public KenBurnsView backgroundView;
    public CirclePageIndicatorLockScreen pageIndicator;
    public Context context;
    public WeatherDataHelper dataHelper;
    /**
     * Inflated full-screen layout that is added as the lock window. overlayView is a zero-sized
     * second window added alongside it, and onDestroy removes both.
     */
    public View lockView;
    public View overlayView;
    public SwipeLayout swipeLayout;
    public WindowManager windowManager;
    public WeatherEntity weatherEntity;
    public ViewPager viewPager;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Starts as an empty Address and is replaced by the first saved address. loadWeather needs its
     * geometry, so the empty default makes loadWeather do nothing.
     */
    public Address address = new Address();
    /**
     * Null until the first bindWeather; onDestroy releases it and sets it back to null.
     */
    public LockScreenPagerAdapter weatherAdapter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        // Called before the enable check, so it runs even when the service stops right away.
        LockScreenManager.startForeground(this);
        if (!AddressStore.isLockScreenEnabled()) {
            stopSelf();
        } else {
            this.dataHelper = new WeatherDataHelper(this.context);
            this.overlayView = new View(this);
            this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            this.lockView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_lock_screen, null);
            // When permission is held, checkOverlayPermission also adds the windows, so initViews
            // works on a layout that is already shown.
            if (checkOverlayPermission()) {
                initViews();
                List<Address> addressList = LocationCache.getAddressList(this.context);
                if (addressList == null || addressList.isEmpty()) {
                    stopSelf();
                    return;
                }
                this.address = addressList.get(0);
                // Cached weather is drawn at once so the screen isn't blank while loadWeather
                // waits. The address text is taken from the saved address, not from the cache.
                this.weatherEntity = LocationCache.getInstance().getWeather(this.context, LocationCache.getAddressKey(this.address));
                if (this.weatherEntity != null) {
                    this.weatherEntity.setAddressFormatted(this.address.getFormatted_address());
                    bindWeather(this.weatherEntity);
                }
                loadWeather();
                this.lockView.setSystemUiVisibility(5890);
            } else {
                stopSelf();
            }
        }
    }

    public final boolean isOverlayGranted() {
        // Becomes 1 once checkOverlayPermission has opened the settings screen, so it records that
        // the user was asked, not that the permission is held.
        if (PreferenceStore.getInstance().getInt("FLAG_GRANT_OVERLAY_PERMISSION", 0) >= 1) {
            return true;
        }
        return false;
    }

    /**
     * On API 23 and above there are three outcomes. If the permission is held, the overlay is
     * shown. If the user was asked before and still refused, the lock screen preference is turned
     * off, the service is stopped and unlock is broadcast. On the first refusal, overlay
     * settings are opened.
     */
    public boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showOverlay();
            return true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionManager.getInstance().hasOverlayPermission(this)) {
            showOverlay();
            return true;
        } else if (isOverlayGranted()) {
            PreferenceStore.getInstance().putBoolean("KEY_LOCK_SCREEN", false);
            if (ServiceUtils.isServiceRunning(LockScreen.class)) {
                this.context.stopService(new Intent(this.context, LockScreen.class));
            }
            sendBroadcast(new Intent("com.torvinix.arc.weather.pro.weather.unlock"));
            return false;
        } else {
            // Opens overlay settings for this package. Setting the flag to 1 makes the next start
            // that still lacks permission turn the feature off instead of asking again.
            Intent settingsIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(settingsIntent);
            PreferenceStore.getInstance().putInt("FLAG_GRANT_OVERLAY_PERMISSION", 1);
            return false;
        }
    }

    public void showOverlay() {
        // Repeats the permission check, so showOverlay can be called on its own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionManager.getInstance().hasOverlayPermission(this)) {
            try {
                WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                // Apps targeting API 26 and above may only use TYPE_APPLICATION_OVERLAY, so the
                // type depends on the SDK level. This first window is 0 by 0 and never takes
                // focus.
                manager.addView(this.overlayView, new WindowManager.LayoutParams(0, 0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT));
                // Full-screen lock window. FLAG_NOT_TOUCH_MODAL together with
                // FLAG_WATCH_OUTSIDE_TOUCH lets touches outside it pass through while the window
                // still hears about them.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
                this.windowManager.addView(this.lockView, params);
            } catch (Exception e) {
                // A failed addView is only logged, and onCreate goes on to bind the views anyway.
                e.printStackTrace();
            }
        }
    }

    public final void initViews() {
        this.swipeLayout = this.lockView.findViewById(R.id.view_main_lock_screen);
        this.refreshLayout = this.lockView.findViewById(R.id.swipe_refresh_lock_screen);
        this.viewPager = this.lockView.findViewById(R.id.viewpager_lock_screen);
        this.backgroundView = this.lockView.findViewById(R.id.iv_bg_lock_screen);
        this.pageIndicator = this.lockView.findViewById(R.id.indicator_lock);
        // The 5 dp radius is converted to pixels, so a density of 3.0 gives 15 px.
        this.pageIndicator.setRadius(5.0f * getResources().getDisplayMetrics().density);
        // The pull gesture is turned off. The spinner is driven only by the setRefreshing calls in
        // loadWeather and the network callbacks.
        this.refreshLayout.setEnabled(false);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LockScreen.this.loadWeather();
            }
        });
        // The pager starts on page 0, which uses the left edge.
        setSwipeLeft();
    }

    @Override
    public void onItemAction(View view, boolean isLongPress) {
        switch (view.getId()) {
            case R.id.tvDoneLock:
                // Done closes the screen only when the KEY_LOCK_SCREEN preference is off;
                // otherwise the tap does nothing.
                if (!PreferenceStore.getInstance().getBoolean("KEY_LOCK_SCREEN")) {
                    stopSelf();
                    onDestroy();
                    sendBroadcast(new Intent("com.torvinix.arc.weather.pro.weather.unlock"));
                    return;
                }
                return;
            case R.id.iv_share_details_lock:
                // Share and rate close the lock screen before opening their targets.
                stopSelf();
                onDestroy();
                unnamed.AppUtils.shareApp(this.context);
                return;
            case R.id.iv_rate_details_lock:
                stopSelf();
                onDestroy();
                unnamed.AppUtils.rateApp(this.context, R.drawable.app_icon);
                return;
            case R.id.iv_camera_lock:
                // This button opens the weather app, not a camera, and then closes the lock
                // screen.
                openWeatherApp();
                stopSelf();
                onDestroy();
                return;
            case R.id.iv_unlock:
                stopSelf();
                onDestroy();
                return;
            default:
                return;
        }
    }

    // Swipe direction follows the current page: left on the first page, right on the second
    public final void updateSwipeEdge() {
        // Any other page leaves the edges as they are.
        if (this.viewPager.getCurrentItem() == 0) {
            setSwipeLeft();
        } else if (this.viewPager.getCurrentItem() == 1) {
            setSwipeRight();
        }
    }

    public final void setSwipeLeft() {
        this.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Only one edge is enabled at a time. setSwipeRight mirrors this for the right edge.
        this.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, this.swipeLayout.findViewById(R.id.img_background));
        this.swipeLayout.setLeftSwipeEnabled(true);
        this.swipeLayout.setRightSwipeEnabled(false);
        this.swipeLayout.setBottomSwipeEnabled(false);
        this.swipeLayout.setTopSwipeEnabled(false);
    }

    public final void setSwipeRight() {
        this.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        this.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, this.swipeLayout.findViewById(R.id.img_background));
        this.swipeLayout.setLeftSwipeEnabled(false);
        this.swipeLayout.setRightSwipeEnabled(true);
        this.swipeLayout.setTopSwipeEnabled(false);
        this.swipeLayout.setBottomSwipeEnabled(false);
    }

    public void openWeatherApp() {
        // If the app isn't running, it is launched normally. getLaunchIntentForPackage returns
        // null when there is no launcher activity, and then nothing is opened.
        if (!AppUtils.isAppRunning("com.torvinix.arc.weather.pro")) {
            Intent i = getPackageManager().getLaunchIntentForPackage("com.torvinix.arc.weather.pro");
            if (i != null) {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return;
            }
            return;
        }
        // Running in the background: the existing MainActivity is finished and a new one is
        // started with CLEAR_TASK. Running in the foreground: nothing is done.
        if (!BaseApplication.isInForeground()) {
            MainActivity.getInstance().finish();
            Intent showIntent = new Intent(this, MainActivity.class);
            showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(showIntent);
            return;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // removeView throws when a view was never attached, for example after a failed
            // addView. The catch keeps teardown going on to release the adapter and call
            // super.onDestroy.
            if (!(this.lockView == null || this.windowManager == null)) {
                this.windowManager.removeView(this.lockView);
                this.windowManager.removeView(this.overlayView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter exists only after bindWeather has run, and is released once.
        if (this.weatherAdapter != null) {
            this.weatherAdapter.release();
            // The manager's reference is cleared together with the local one, so nothing keeps
            // using the released adapter.
            LockScreenManager.instance.adapter = null;
            this.weatherAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSwipeDismissed() {
        // Reached from the swipe listener once the lock view is swiped fully open.
        stopSelf();
        onDestroy();
    }

    @Override
    public void disallowSwipeIntercept() {
        if (this.swipeLayout != null) {
            Logger.log("");
            this.swipeLayout.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void disallowPagerIntercept() {
        // Lets a child keep horizontal drags away from the pager.
        this.viewPager.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onErrorResponse(VolleyError errorInfo) {
        // A Volley error only stops the spinner; whatever weather is shown stays.
        this.refreshLayout.setRefreshing(false);
    }

    public final void loadWeather() {
        // Without coordinates nothing happens and the spinner is left alone.
        if (this.address != null && this.address.getGeometry() != null && this.address.getGeometry().getLocation() != null) {
            this.refreshLayout.setRefreshing(true);
            double lat = this.address.getGeometry().getLocation().getLat();
            double lng = this.address.getGeometry().getLocation().getLng();
            if (NetworkUtils.isConnected()) {
                this.weatherEntity = LocationCache.getInstance().getWeather(this, LocationCache.getAddressKey(this.address));
                // 900000 ms is 15 minutes. Data updated 10 minutes ago just stops the spinner;
                // data updated 20 minutes ago, or none at all, sends a request.
                if (this.weatherEntity == null || System.currentTimeMillis() - this.weatherEntity.getUpdatedTime() >= 900000) {
                    // The LOCK_WEATHER type routes the reply to onDataReceived and errors to
                    // onErrorCode.
                    new WeatherPresenter(RequestType.LOCK_WEATHER, this).requestWeather(lat, lng, 0L);
                    return;
                } else {
                    this.refreshLayout.setRefreshing(false);
                    return;
                }
            }
            // Offline: the spinner stops and a toast appears, and no request is made.
            this.refreshLayout.setRefreshing(false);
            ToastUtil.show(R.string.network_not_found);
        }
    }

    @Override
    public void onErrorCode(RequestType errorCode, int statusCode, String errorMessage) {
        this.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataReceived(RequestType requestType, String response, String requestTag) {
        // Replies of other request types are ignored.
        if (requestType.equals(RequestType.LOCK_WEATHER)) {
            this.refreshLayout.setRefreshing(false);
            // An unparsable reply gives null; then nothing is cached or bound and the screen keeps
            // its current content.
            this.weatherEntity = WeatherFormatter.parseWeatherEntity(response);
            if (this.weatherEntity != null) {
                // Stamping the time lets loadWeather skip the network for the next 15 minutes.
                this.weatherEntity.setUpdatedTime(System.currentTimeMillis());
                if (this.address != null) {
                    this.weatherEntity.setAddressFormatted(this.address.getFormatted_address());
                    LocationCache.getInstance().saveWeather(this, LocationCache.getAddressKey(this.address), this.weatherEntity);
                }
                bindWeather(this.weatherEntity);
            }
            this.refreshLayout.setRefreshing(false);
        }
    }

    public final void bindWeather(WeatherEntity weatherEntity) {
        // Taken before an adapter might be created below. It decides whether the one-time setup
        // after refresh runs.
        boolean firstBind = this.weatherAdapter == null;
        if (weatherEntity != null) {
            this.backgroundView.setImageResource(WeatherFormatter.getBackgroundForIcon(weatherEntity.getCurrently().getIcon()));
            String addressFormatted = weatherEntity.getAddressFormatted();
            // An existing adapter is kept as it is, and only refresh below touches it.
            if (this.weatherAdapter == null) {
                this.weatherAdapter = new LockScreenPagerAdapter(this, weatherEntity, addressFormatted, this, this, this, this.dataHelper, this.viewPager);
                this.viewPager.setAdapter(this.weatherAdapter);
                this.pageIndicator.setViewPager(this.viewPager);
            }
        } else if (this.weatherAdapter == null) {
            this.weatherAdapter = new LockScreenPagerAdapter(this, null, null, this, this, this, this.dataHelper, this.viewPager);
            this.viewPager.setAdapter(this.weatherAdapter);
            this.pageIndicator.setViewPager(this.viewPager);
        }
        this.weatherAdapter.refresh();
        // The adapter is handed to the minute tick and the listeners are added on the first bind;
        // later binds just redraw the pages.
        if (!firstBind) return;
        LockScreenManager.instance.adapter = this.weatherAdapter;
        // Keeps the swipe edge in step with the page shown.
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                LockScreen.this.updateSwipeEdge();
            }
        });
        this.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {
            }

            // Example: a left offset of 0 gives alpha 1.0, 150 gives 0.5 and 300 gives 0.
            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                // Fade the pages out as the lock view is dragged away
                LockScreen.this.viewPager.setAlpha(((float) (300 - Math.abs(leftOffset))) / 300.0f);
            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float xVelocity, float yVelocity) {
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {
            }

            // A fully opened swipe counts as dismissing the lock screen.
            @Override
            public void onOpen(SwipeLayout swipeLayout) {
                LockScreen.this.onSwipeDismissed();
            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
                // Swiping back closed makes the pages fully opaque again.
                LockScreen.this.viewPager.setAlpha(1.0f);
            }
        });
    }
}
