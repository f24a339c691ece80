/*
 * Shows a web map for one weather field at a location inside a RelativeLayout, with a side menu
 * that slides in from the left to pick the field. Each constructor calls initView, which inflates
 * the layout, wires the overlay, menu button and radio group to slideMenu and reload, builds the
 * WebView once, starts the first load and slides the menu shut. reload builds the page URL from
 * field, latitude, longitude, zoom and units. The WebViewClient callbacks bump loadCount, set
 * loadStatus under lock and report start, finish or error to the RadarCallback. setLocation reads
 * loadStatus to decide whether to reload.
 */
package com.torvinix.arc.weather.activities.radar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.torvinix.arc.weather.pro.R;
import com.wang.avi.AVLoadingIndicatorView;

import unnamed.RadarCallback;
import unnamed.RadarView;
import unnamed.WeatherFormatter;

public class DarkSkyRadarWebView extends RelativeLayout implements RadarView{
    public RadarCallback listener;
    public WebView webView;
    public ViewGroup menuContainer;
    public ViewGroup touchOverlay;
    public ImageView leftMenuButton;
    /**
     * When true, the menu, its overlay and its button all stay hidden once an animation ends;
     * changed through setLeftMenuHidden.
     */
    public boolean leftMenuHidden = false;

    public double latitude = 31.34;
    public double longitude = 121.29;
    public int zoom = 7;
    /**
     * Read once at construction; reload sends "c" for 0 and "f" for anything else.
     */
    public int units = WeatherFormatter.isFahrenheit() ? 1 : 0; // 0: degree C, 1: degree F
    public String field = fieldNames[0];
    /**
     * Starts at -1 so the first onPageStarted makes it 0; the same number goes to onLoadStarted,
     * onLoadFinished and onLoadError, so a listener can match the callbacks of one load.
     */
    public int loadCount = -1;

    /**
     * The radio group handler indexes this array by the checked button's child position, so this
     * order must match the order of the buttons in rg_menu.
     */
    public static final String[] fieldNames = {
            "temperature",
            "apparent_temperature",
            "radar",
            "precipitation_rate",
            "wind_speed",
            "wind_gust",
            "dew_point",
            "uv_index",
            "sea_level_pressure",
            "ozone",
            "emoji",
    };

    /**
     * Written by the WebViewClient callbacks and read by setLocation, always while holding lock.
     */
    public int loadStatus = 0; // 0: idle, 1: loading, 2: loaded, 3: error
    public final Object lock = new Object();
    /**
     * Cleared in onPageStarted and set only for a failed main-frame request, so onPageFinished can
     * tell a failed page from a good one.
     */
    public boolean hasError = false;

    /**
     * Set while a slide runs; slideMenu calls made meanwhile are dropped, not queued.
     */
    public boolean menuAnimating = false;

    public DarkSkyRadarWebView(Context context){
        super(context);
        initView(context);
    }

    public DarkSkyRadarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DarkSkyRadarWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Animates menuContainer.translationX between minus the menu width and 0; for a 200 px menu,
     * show runs -200 to 0 and hide runs 0 to -200. Final visibilities are set only in
     * onAnimationEnd.
     */
    public final void slideMenu(final boolean show){
        if (!menuAnimating) {
            menuAnimating = true;
            // Negative so the closed position puts the whole menu past the left edge.
            int thresh = -getContext().getResources().getDimensionPixelSize(R.dimen.radar_left_menu_width);
            ValueAnimator valueAnimator = null;
            if (show) {
                valueAnimator = ValueAnimator.ofFloat(thresh, 0);
            } else {
                valueAnimator = ValueAnimator.ofFloat(0, thresh);
            }
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    menuContainer.setTranslationX((float)valueAnimator.getAnimatedValue());
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    menuAnimating = false;
                    if(touchOverlay != null) {
                        // Overlay and menu stay visible only after an open with the menu allowed;
                        // the button comes back only after a close with the menu allowed.
                        touchOverlay.setVisibility(show && !leftMenuHidden ? VISIBLE : GONE);
                        menuContainer.setVisibility(show && !leftMenuHidden ? VISIBLE : GONE);
                        leftMenuButton.setVisibility(show || leftMenuHidden ? GONE : VISIBLE);
                    }

                }
            });
            // An opening menu is shown before it slides in.
            if (show && !leftMenuHidden) menuContainer.setVisibility(VISIBLE);
            valueAnimator.start();
        }
    }

    @Override
    public void destroy() {
        // Only the WebView is released; the callback and the other fields are left as they are.
        webView.destroy();
    }

    @Override
    public void setCallback(RadarCallback callback) {
        this.listener = callback;
    }

    @Override
    public void setMenuVisible(boolean visible) {

    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void initView(Context context) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.fragment_weather_radar_darysky, this, true);
            FrameLayout mapContainer = view.findViewById(R.id.map_container);
            AVLoadingIndicatorView loadingView = view.findViewById(R.id.loading_view);
            menuContainer = view.findViewById(R.id.menu_container);
            touchOverlay = view.findViewById(R.id.touch_overlay);
            leftMenuButton = view.findViewById(R.id.left_menu);
            leftMenuButton.setVisibility(leftMenuHidden ? GONE : VISIBLE);
            RadioGroup leftMenu = view.findViewById(R.id.rg_menu);

            touchOverlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    slideMenu(false);
                }
            });

            leftMenuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    slideMenu(true);
                }
            });

            leftMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // The checked button's position among the group's children picks the field,
                    // e.g. the third button selects "radar"; the menu then closes and the page
                    // reloads.
                    View radioButton = radioGroup.findViewById(i);
                    int findPos = radioGroup.indexOfChild(radioButton);
                    field = fieldNames[findPos];
                    slideMenu(false);
                    reload();
                }
            });

            // The WebView and its client are built only once; it stays invisible until a load
            // finishes without error.
            if (webView == null) {
                webView = new WebView(context);
                webView.setVisibility(INVISIBLE);

                // Hardware layer above KitKat, software layer on KitKat and below.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);

                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setAppCacheEnabled(true);
                // The app cache and web databases live in private directories of the application
                // context, capped at 10 MB for the cache (1024 * 1024 * 10 bytes).
                webSettings.setAppCachePath(getContext().getApplicationContext().getDir("cache",Context.MODE_PRIVATE).getPath());
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setAppCacheMaxSize(1024 * 1024 * 10);

                webSettings.setAllowFileAccess(true);

                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setDatabaseEnabled(true);
                String dbPath = getContext().getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
                webSettings.setDatabasePath(dbPath);

                webSettings.setGeolocationEnabled(false);
                webSettings.setGeolocationDatabasePath(dbPath);

                webSettings.setBuiltInZoomControls(false);
                webSettings.setSupportZoom(false);

                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);

                webView.setWebChromeClient(new WebChromeClient());
                webView.setWebViewClient(new WebViewClient(){
                    // Hides the loading indicator in both cases, but shows the page and injects
                    // the script only when no main-frame error occurred.
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // hasError is cleared in onPageStarted and set by onReceivedError when
                        // this load's page itself fails; failed subresources leave it clear.
                        if(hasError){
                            loadingView.setVisibility(GONE);
                            webView.setVisibility(INVISIBLE);
                        }else {
                            loadingView.setVisibility(GONE);
                            // Hides the page's first #controls element and first .ol-zoom element,
                            // so only the map stays in view.
                            String js = "javascript:function css(){" +
                                    "  document.querySelectorAll('#controls')[0].style.display = 'none';" + //hide controls
                                    " document.querySelectorAll('.ol-zoom')[0].style.display = 'none';" + // hide zoom buttons
                                    "} css();";
                            webView.loadUrl(js);
                            webView.setVisibility(VISIBLE);
                        }
                        synchronized (lock){
                            loadStatus = 2;
                        }

                        // Success alone is reported here; a failure was already reported through
                        // onLoadError with the same loadCount.
                        if(listener != null && !hasError)
                            listener.onLoadFinished(loadCount);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        hasError = false;
                        // Each new page load hides the WebView, shows the spinner and gets the
                        // next loadCount.
                        webView.setVisibility(INVISIBLE);
                        loadingView.setVisibility(VISIBLE);
                        ++loadCount;
                        synchronized (lock){
                            loadStatus = 1;
                        }
                        if(listener != null) {
                            listener.onLoadStarted(loadCount);
                        }
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // Errors of images, scripts and other subresources are ignored, so only a
                        // failed page marks the load as failed.
                        if (!request.isForMainFrame()) return;
                        hasError = true;
                        synchronized (lock){
                            loadStatus = 3;
                        }
                        if(listener != null)
                            listener.onLoadError(loadCount);
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loads every navigation in this WebView and returns true, so links never
                        // leave the view.
                        view.loadUrl(url);
                        return true;
                    }
                });
                mapContainer.removeAllViews();
                mapContainer.addView(webView);

                // The menu starts at translation 0, so the initial close slides it off to the
                // left.
                reload();
                slideMenu(false);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void reload() {
        if(webView != null) {
            final StringBuilder builder = new StringBuilder("");
            builder.append("https://maps.darksky.net/@")
                    .append(this.field)
                    .append(",")
                    .append(this.latitude)
                    .append(",")
                    .append(this.longitude)
                    .append(",")
                    .append(this.zoom)
                    .append("?embed=true&timeControl=false&fieldControl=false&defaultField=")
                    .append(this.field)
                    .append("&defaultUnits=_")
                    .append(this.units == 0 ? "c" : "f");
            webView.loadUrl(builder.toString());
        }
    }

    @Override
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        synchronized (lock){
            if(loadStatus == 2) {
                reload();
            }else if(loadStatus == 3 || loadStatus == 0){
                reload();
            }
        }
    }

    @Override
    public void setLeftMenuHidden(boolean isHidden) {
        this.leftMenuHidden = isHidden;
        if (leftMenuButton != null) {
            leftMenuButton.setVisibility(leftMenuHidden ? GONE : VISIBLE);
        }
    }
}
