/*
 * Hosts a web-based weather map in a WebView, with a seven-day forecast seek bar and timed
 * playback. RadarPresenter loads the address and radar data and calls back through the view
 * interfaces. onAddressChanged loads the map page on first use or asks for a refresh, and each
 * finished page load triggers another refresh. The seek bar's 49 units cover seven days at seven
 * units per day: dragging sets the map time directly, while playback posts message 1111 to itself
 * to step three hours at a time. The drop menu and the temperature chart share the screen space,
 * and finishWithResult hands the chosen address name back to the caller.
 */
package com.torvinix.arc.weather.activities.radar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.utils.language.LBaseSupportActivity;
import com.torvinix.arc.weather.models.AppSettings;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.radar.RadarType;
import com.torvinix.arc.weather.pro.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import unnamed.AddressView;
import unnamed.DensityUtil;
import unnamed.DropMenuCallback;
import unnamed.Logger;
import unnamed.RadarModelFactory;
import unnamed.RadarPreferences;
import unnamed.RadarPresenter;
import unnamed.RadarSettingsView;
import unnamed.RadarTimeHelper;
import unnamed.RadarView;
import unnamed.RadarWebHelper;
import unnamed.WeatherFormatter;
import unnamed.ToastUtil;

/**
 * Serves as the presenter's view for radar, address and settings callbacks and as the drop menu's
 * callback; its view fields are filled by RadarActivity_ViewBinding when ButterKnife.bind runs.
 */
public class RadarActivity extends LBaseSupportActivity implements RadarView, AddressView, RadarSettingsView, DropMenuCallback {

    public ImageView btnReloadMap;
    public WebView webRadar;
    public Toolbar toolbar;
    public ImageView ivNextRadar;
    public ImageView ivPreviousRadar;
    public RelativeLayout mRlLoadingLayout;
    public RelativeLayout frChangePage;
    public FrameLayout frTemperatureRadar;
    public RadarScanView mRlLoadingRadar;
    public FrameLayout frDropMenuRadar;
    public ImageView ivPlayForecast;
    public BubbleSeekBar seekBar;

    /**
     * Stays empty unless readAddressIdExtra finds an ADDRESS_ID extra; it is passed to the
     * RadarPresenter constructor.
     */
    public String addressId = "";
    /**
     * Holds the last formatted address from onAddressChanged; finishWithResult returns it, and it
     * is empty if no address ever arrived.
     */
    public String addressName = "";
    /**
     * updateLayoutOffsets refreshes the radar only when the offsets it is given differ from these
     * stored values.
     */
    public int lastTopOffset = 0, lastBottomOffset = 0;
    public RadarPresenter presenter;
    public ChartTemperatureSubview temperatureChart;
    public DropMenuSubView dropMenuView;
    /**
     * addressListChanged makes finishWithResult report the change to the caller, and dropMenuShown
     * tracks the menu toggle. pageLoadError is set by a failed main-frame load and keeps the web
     * view hidden. playbackStopped is true except while forecast playback runs.
     */
    public boolean addressListChanged = false, mapLoaded = false, dropMenuShown = false,
            pageLoadError = false, playbackStopped = true;
    /**
     * Created on first need by scheduleStopLoading or onPageFinished, and runs the page-load
     * timeout.
     */
    public Handler hideHandler;
    /**
     * Cancels a page load that is still running when the 90-second timeout fires; it is removed
     * again once the page finishes or the activity is destroyed.
     */
    public Runnable stopLoadingTask = new Runnable() {
        @Override
        public void run() {
            if (webRadar != null) {
                webRadar.stopLoading();
            }
        }

    };
    /**
     * Reused for every playback message: it is cleared and refilled with current_progress and
     * timestamp_progress before each send.
     */
    public Bundle progressBundle = new Bundle();
    /**
     * Playback steps three hours at a time across seven days, which gives 7 * 24 / 3 = 56 steps in
     * all.
     */
    public int frameIntervalHours = 3, forecastDays = 7;
    /**
     * Seek bar range of seven units per day for seven days. One playback step adds 49 / 56 = 0.875
     * units, which onProgressChanged reads back as 0.875 * 24 / 7 = 3 hours.
     */
    public float seekMax = 49;
    /**
     * The map time that playback starts from; setupForecastControls and resetPlayback reset it to
     * now.
     */
    public long lastRefreshMillis = 0;
    /**
     * Set in onCreateOptionsMenu, and updateMenuIcon needs it to be non-null.
     */
    public MenuItem radarMenuItem;

    // message 1111 advances the forecast playback by one frame
    public Handler animationHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenter.getCurrentUrl() != null) {
                switch (msg.what) {
                    case 1111:
                        Bundle bundle = msg.getData();
                        // Both values are read into locals first because the shared progressBundle
                        // is cleared and refilled below.
                        long lastTimestamp = bundle.getLong("timestamp_progress");
                        // The int product 3 * 60 * 60 * 1000 = 10,800,000 ms stays well inside int
                        // range.
                        long newTimestamp = lastTimestamp + (frameIntervalHours * 60 * 60 * 1000);
                        float currentProgress = bundle.getFloat("current_progress");   //update bubbleseekbar
                        float newProgress = currentProgress + (seekMax / (forecastDays * 24 / frameIntervalHours));
                        if (newProgress <= seekMax) {
                            // Drops any other queued step before the next one is queued.
                            animationHandler.removeMessages(1111);
                            RadarTimeHelper.setTimestamp(webRadar, newTimestamp);
                            seekBar.setProgress(newProgress);
                            seekBar.moveBubbleToThumb();
                            Message msg1 = animationHandler.obtainMessage();
                            progressBundle.clear();
                            progressBundle.putFloat("current_progress", newProgress);
                            progressBundle.putLong("timestamp_progress", newTimestamp);
                            msg1.setData(progressBundle);
                            msg1.what = 1111;
                            animationHandler.sendMessageDelayed(msg1, 2000);
                        } else {
                            // Once the next progress would pass seekMax, playback stops and the
                            // map jumps back to now.
                            resetPlayback();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Opens the radar on the given address (its formatted address or "CURRENT_ADDRESS"); the
     * result comes back to the caller under request 888.
     */
    public static void start(Activity activity, String addressId, double lat, double lng) {
        Intent intent = new Intent(activity, RadarActivity.class);
        intent.putExtra("ADDRESS_ID", addressId);
        activity.startActivityForResult(intent, 888);
    }

    /**
     * Needs the toolbar to be bound first; the up arrow it enables comes back as android.R.id.home
     * in onOptionsItemSelected.
     */
    public final void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public final void setupForecastControls() {
        ivPlayForecast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scales the hour of day to seven units per day, so 18:00 gives 18 * 7 / 24 =
                // 5.25.
                float currentProgress = ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 7) / (float) 24);
                seekBar.setProgress(currentProgress);
                // Starting playback sends the first step at once, with the current progress and
                // lastRefreshMillis; pressing again while playing stops and resets it.
                if (playbackStopped) {
                    playbackStopped = false;
                    ivPlayForecast.setImageDrawable(getResources().getDrawable(R.drawable.radar_forecast_pause));
                    seekBar.showBubble();
                    Message msg1 = animationHandler.obtainMessage();
                    progressBundle.clear();
                    progressBundle.putFloat("current_progress", seekBar.getProgress());
                    progressBundle.putLong("timestamp_progress", lastRefreshMillis);
                    msg1.setData(progressBundle);
                    msg1.what = 1111;
                    animationHandler.sendMessage(msg1);
                } else {
                    resetPlayback();
                }

            }
        });
        // Labels tv_radar_forecast_1 to tv_radar_forecast_7 with short weekday names in the
        // default time zone, starting with today and adding 24 hours per label. Each id is looked
        // up by name, so all seven must exist in the layout.
        long beginMillis = System.currentTimeMillis();
        for (int i = 1; i <= 7; i++) {
            TextView dayLabel =
                    findViewById(getResources().getIdentifier("tv_radar_forecast_" + i, "id", getPackageName()));
            dayLabel.setText(
                    new DateTime(beginMillis).withZone(DateTimeZone.forID(TimeZone.getDefault().getID()))
                            .toString(DateTimeFormat.forPattern("EEE")));
            beginMillis += 24 * 60 * 60 * 1000;
        }

        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onTouchDown(int intProgress, float progress) {
                // Touching the bar halts playback and drops the queued step, so the dragged
                // position wins.
                playbackStopped = true;
                ivPlayForecast.setImageDrawable(getResources().getDrawable(R.drawable.radar_forecast_play));
                animationHandler.removeMessages(1111);
                seekBar.hideBubble();
            }

            @Override
            public void getProgressOnActionUp(int intProgress, float progress) {

            }

            @Override
            public void getProgressOnFinally(int intProgress, float progress) {

            }

            @Override
            public void onProgressChanged(int intProgress, float progress) {
                // Seven units make one day: progress 10.5 gives days = 1 and hours = 3.5 * 24 / 7
                // = 12, shown as 12:00.
                int days = (int) (progress / 7);
                int hours = (int) (((progress % 7) * 24) / 7);
                seekBar.setBubbleViewText(String.format(Locale.getDefault(), "%02d:00", hours));

                // Runs only while stopped, so playback's own timestamps are not overwritten; the
                // time counts from today's date with hour, minute and second set to zero.
                if (playbackStopped && webRadar != null) {
                    Calendar rightNow = Calendar.getInstance();
                    rightNow.set(Calendar.HOUR_OF_DAY, 0);
                    rightNow.set(Calendar.MINUTE, 0);
                    rightNow.set(Calendar.SECOND, 0);
                    // These int products stay in range, since the largest, 7 days, is 604,800,000
                    // ms.
                    long timestamp = rightNow.getTimeInMillis() +
                            (days * 24 * 60 * 60 * 1000) + (hours * 60 * 60 * 1000);
                    RadarTimeHelper.setTimestamp(webRadar, timestamp);
                }
            }
        });

        // Playback initially starts from now, and the thumb starts at the current hour of today.
        lastRefreshMillis = System.currentTimeMillis();
        float currentProgress = ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 7) / (float) 24);
        seekBar.setProgress(currentProgress);
    }

    /**
     * Returns playback to its stopped state: play icon shown, thumb back at the current hour,
     * bubble hidden, map time set to now and no step queued. The null checks cover the icon and
     * seek bar only.
     */
    public void resetPlayback() {
        playbackStopped = true;
        if (ivPlayForecast != null) {
            ivPlayForecast.setImageDrawable(getResources().getDrawable(R.drawable.radar_forecast_play));
        }
        if (seekBar != null) {
            float currentProgress = ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 7) / (float) 24);
            seekBar.setProgress(currentProgress);
            seekBar.hideBubble();
        }
        lastRefreshMillis = System.currentTimeMillis();
        RadarTimeHelper.setTimestamp(webRadar, lastRefreshMillis);
        animationHandler.removeMessages(1111);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_radar_map;
    }

    @Override
    public void onCreateContent(Bundle savedInstance) {
        ButterKnife.bind(this);

        readAddressIdExtra();

        presenter = new RadarPresenter(this, addressId);
        presenter.attachView(this);

        setupWebView();
        setupForecastControls();

        presenter.loadData();
    }

    /**
     * Besides the web settings, it sets up the toolbar, the layout and a title taken from the
     * saved radar type.
     */
    public final void setupWebView() {
        setupToolbar();
        updateLayoutOffsets(lastTopOffset, lastBottomOffset);
        resetLayout();
        getSupportActionBar().setTitle(RadarModelFactory
                .typeTitle(this, RadarPreferences.getRadarType(RadarActivity.this)));
        // configure the map web view
        mapLoaded = true;
        WebSettings webSettings = webRadar.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);// 8MB
        // The app cache lives in an app-private cache directory with an 8 MB cap, and
        // LOAD_CACHE_ELSE_NETWORK serves cached content whenever it is present, even if expired.
        String appCachePath = getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        // desktop Chrome user agent
        webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.103 Safari/537.36");
        webRadar.setWebChromeClient(new WebChromeClient());
        // navigation away from the loaded page is blocked
        webRadar.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // cancel the load timeout and fade the map in
                try {
                    // A main-frame error recorded by onReceivedError keeps the map hidden; any
                    // exception in this block is printed, so the fade below still runs.
                    webRadar.setVisibility(pageLoadError ? View.GONE : View.VISIBLE);
                    if (hideHandler == null) {
                        hideHandler = new Handler();
                    }
                    hideHandler.removeCallbacks(stopLoadingTask);
                    // Every finished load asks the presenter for a refresh, so the first page load
                    // after onAddressChanged also gets its radar refresh.
                    presenter.refreshRadar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Fades from 0.4 to full opacity over 400 ms; the loading overlay and scan
                // animation are hidden only when the fade ends and the activity is not finishing.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(webRadar, "alpha", 0.4f, 1f);
                alpha.setDuration(400);
                alpha.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!isFinishing()) {
                            mRlLoadingLayout.setVisibility(View.GONE);
                            mRlLoadingRadar.setVisibility(View.GONE);
                            mRlLoadingRadar.stopScan();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                alpha.start();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load clears the error flag, hides the map until the load finishes and
                // restarts the 90-second timeout.
                pageLoadError = false;
                Logger.debug("url: " + url);
                webRadar.setVisibility(View.GONE);
                scheduleStopLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload fires for subresources too; only a failed page keeps the map
                // hidden.
                if (!request.isForMainFrame()) return;
                pageLoadError = true;
            }

        });
    }

    /**
     * Keeps only one timeout pending: any earlier one is removed before the new 90-second one is
     * posted.
     */
    public final void scheduleStopLoading() {
        if (hideHandler == null) {
            hideHandler = new Handler();
        }
        hideHandler.removeCallbacks(stopLoadingTask);
        hideHandler.postDelayed(stopLoadingTask, TimeUnit.SECONDS.toMillis(90));
    }

    public final void readAddressIdExtra() {
        // addressId keeps its empty default when the intent has no ADDRESS_ID extra.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ADDRESS_ID")) {
            addressId = getIntent().getStringExtra("ADDRESS_ID");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.radar_menu, menu);
        // The item is stored before updateMenuIcon runs, because that method sets the icon through
        // it.
        radarMenuItem = menu.findItem(R.id.action_radar);
        updateMenuIcon();
        return super.onCreateOptionsMenu(menu);
    }

    public final void updateMenuIcon() {
        // Picks the icon for the saved radar type, with any other string falling back to the
        // drop-menu icon, and scales it to a 20 dp square. Each of these resources must be a
        // BitmapDrawable, as the cast below requires.
        int iconSize = DensityUtil.dpToPx(20.0F);
        Drawable drawable;
        switch (RadarPreferences.getRadarType(this)) {
            default:
                drawable = ContextCompat.getDrawable(RadarActivity.this,
                        R.drawable.ic_drop_menu);
                break;
            case "TEMPERATURE":
                drawable = ContextCompat.getDrawable(RadarActivity.this,
                        R.drawable.ic_temperature_radar);
                break;
            case "PRESSURE":
                drawable = ContextCompat.getDrawable(RadarActivity.this,
                        R.drawable.ic_perssure);
                break;
            case "CLOUDS":
                drawable = ContextCompat.getDrawable(RadarActivity.this,
                        R.drawable.ic_clouds_radar);
                break;
            case "HUMIDITY":
                drawable = ContextCompat.getDrawable(RadarActivity.this,
                        R.drawable.ic_humidity);
                break;
            case "CURRENTS":
                drawable = ContextCompat.getDrawable(RadarActivity.this,
                        R.drawable.ic_currents);
                break;
            case "WAVES":
                drawable = ContextCompat.getDrawable(RadarActivity.this,
                        R.drawable.ic_waves);
                break;
            case "WIND":
                drawable = ContextCompat.getDrawable(RadarActivity.this,
                        R.drawable.ic_wind);
                break;
            case "RAIN_SNOW":
                drawable = ContextCompat.getDrawable(RadarActivity.this,
                        R.drawable.ic_rain);
                break;
        }
        drawable = new BitmapDrawable(getResources(),
                Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), iconSize, iconSize, true));
        radarMenuItem.setIcon(drawable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both ids are checked independently, and the call always falls through to the superclass.
        if (item.getItemId() == R.id.action_radar) {
            toggleDropMenu();
        }
        // toolbar back arrow
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void toggleDropMenu() {
        // Hiding is always allowed; showing depends on NetworkUtils.isConnected(), and otherwise only the
        // toast appears.
        if (dropMenuShown || NetworkUtils.isConnected()) {
            dropMenuShown = !dropMenuShown;
            if (dropMenuShown) {
                showDropMenu();
            } else {
                hideDropMenu();
            }
        } else {
            ToastUtil.show(R.string.network_not_found);
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar up arrow both end here, so the caller always receives a result.
        finishWithResult();
    }

    public void finishWithResult() {
        // Always returns RESULT_OK with ADDRESS_NAME. The list-changed extra is added only after a
        // result from request 110 has reported a changed address list.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("ADDRESS_NAME", addressName);
        if (addressListChanged) {
            returnIntent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
        }
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Click target for the reload, next and previous buttons, wired in RadarActivity_ViewBinding.
     * Previous and next need a network connection; without one they only show a toast.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_previous_radar:
                if (NetworkUtils.isConnected()) {
                    presenter.showPreviousRadar();
                } else {
                    ToastUtil.show(R.string.network_not_found);
                }
                break;
            case R.id.iv_next_radar:
                if (NetworkUtils.isConnected()) {
                    presenter.showNextRadar();
                } else {
                    ToastUtil.show(R.string.network_not_found);
                }
                break;
            case R.id.btn_radar_reload:
                // Reload is not gated on NetworkUtils.isConnected(), unlike previous and next.
                presenter.refreshRadar();
                hideDropMenu();
                break;
        }
    }

    /**
     * On address result.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results for request 110 are handled. A changed list sets the flag that
        // finishWithResult reports, reloads the current address and refreshes widgets. A returned
        // formatted address is then loaded too, so both extras together load an address twice.
        if (resultCode == Activity.RESULT_OK && requestCode == 110) {
            if (data.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED")) {
                addressListChanged = true;
                presenter.loadAddress(addressName);
                WeatherFormatter.refreshWidgets(this);
            }
            if (data.hasExtra("KEY_FORMATTED_ADDRESS")) {
                presenter
                        .loadAddress(data.getStringExtra("KEY_FORMATTED_ADDRESS"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Stops the web load and the pending playback and timeout before the presenter lets go
        // of this view, then releases the web view.
        webRadar.stopLoading();
        animationHandler.removeMessages(1111);
        if (hideHandler != null) hideHandler.removeCallbacks(stopLoadingTask);
        presenter.detachView();
        webRadar.destroy();
        super.onDestroy();
    }

    @Override
    public void onAddressChanged(Address address) {
        addressName = address.getFormatted_address();
        getSupportActionBar().setSubtitle(addressName);

        getSupportActionBar().setTitle(RadarModelFactory
                .typeTitle(this, RadarPreferences.getRadarType(RadarActivity.this)));

        // The first call loads the embed page, whose onPageFinished then refreshes the radar;
        // later calls refresh directly.
        if (TextUtils.isEmpty(webRadar.getUrl())) {
            webRadar.loadUrl("https://embed.windy.com/embed2.html");
        } else {
            presenter.refreshRadar();
        }
    }

    @Override
    public void showLocation(String url, double lat, double lng) {
        RadarWebHelper.applyOverlay(webRadar, url, lat, lng);
    }

    @Override
    public void onRadarTypeChanged(RadarType radarType) {
        // Clearing the flag keeps the toggle in step with hideDropMenu below, so the next menu
        // press opens the menu again.
        dropMenuShown = false;
        getSupportActionBar().setTitle(radarType.title);
        hideDropMenu();
        updateMenuIcon();
        // With the map page set up, the new layer goes straight into the web view; otherwise the
        // presenter refreshes instead.
        if (mapLoaded) {
            RadarModelFactory.loadLayer(webRadar,
                    RadarModelFactory.layerUrl(radarType.type),
                    RadarModelFactory.typeTitle(this, radarType.type));
        } else {
            presenter.refreshRadar();
        }

    }

    @Override
    public void setNavigationVisible(boolean visible) {
        // The previous and next buttons are always shown or hidden together.
        if (visible) {
            ivNextRadar.setVisibility(View.VISIBLE);
            ivPreviousRadar.setVisibility(View.VISIBLE);
        } else {
            ivNextRadar.setVisibility(View.GONE);
            ivPreviousRadar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSettingsChanged(AppSettings appSettings) {
        // Rebuilds the temperature chart from the new settings; clearing the frame first keeps a
        // single chart in it.
        if (frTemperatureRadar != null) {
            frTemperatureRadar.removeAllViews();
            temperatureChart = new ChartTemperatureSubview(this, this, appSettings);
            frTemperatureRadar.addView(temperatureChart);
            frTemperatureRadar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFrameLayerSelected() {
        // Refreshes only when the saved type is wind, pressure, clouds or waves; any other type
        // ignores this callback.
        if (RadarPreferences.getRadarType(this).equals(RadarModelFactory.RadarKind.WIND.toString())
                || RadarPreferences.getRadarType(this).equals(RadarModelFactory.RadarKind.PRESSURE.toString())
                || RadarPreferences.getRadarType(this).equals(RadarModelFactory.RadarKind.CLOUDS.toString())
                || RadarPreferences.getRadarType(this).equals(RadarModelFactory.RadarKind.WAVES.toString())) {
            presenter.refreshRadar();
        }
    }

    @Override
    public void onTemperatureLayerSelected() {
        // Refreshes only when the saved type is temperature.
        if (RadarPreferences.getRadarType(this).equals(RadarModelFactory.RadarKind.TEMPERATURE.toString())) {
            presenter.refreshRadar();
        }
    }

    public final void showDropMenu() {
        // Hides the temperature chart while the menu is open and adds a fresh DropMenuSubView on
        // each show. hideDropMenu removes it, so alternating show and hide keeps a single menu.
        frDropMenuRadar.setVisibility(View.VISIBLE);
        frTemperatureRadar.setVisibility(View.GONE);
        if (frDropMenuRadar != null) {
            dropMenuView = new DropMenuSubView(this, this);
            frDropMenuRadar.addView(dropMenuView);
        }
    }

    public final void hideDropMenu() {
        frDropMenuRadar.removeAllViews();
        frDropMenuRadar.setVisibility(View.GONE);
        frTemperatureRadar.setVisibility(View.VISIBLE);
    }

    public final void resetLayout() {
        // Hides the temperature chart and centres the change-page controls vertically in their
        // parent.
        frTemperatureRadar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frChangePage.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        frChangePage.setLayoutParams(layoutParams);
    }

    public final void updateLayoutOffsets(int topOffset, int bottomOffset) {
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        height -= (DensityUtil.dpToPx(56 + topOffset) + BarUtils.getStatusBarHeight());
        if (BarUtils.isSupportNavBar()) {
            height = ScreenUtils.getScreenHeight() - (DensityUtil.dpToPx(56 + topOffset + bottomOffset) + BarUtils.getStatusBarHeight());
        }
        DensityUtil.pxToDp(width);
        DensityUtil.pxToDp(height);
        // Refreshes only when either offset differs from the stored values. setupWebView passes
        // the stored values themselves, so its call never refreshes.
        if (this.lastTopOffset != topOffset || this.lastBottomOffset != bottomOffset) {
            presenter.refreshRadar();
        }
    }
}
