/*
 * Hosts an embedded weather map page in a WebView, inside a layout with a slide-out overlay menu,
 * and reports page load progress to a RadarCallback. init inflates the layout, binds the views,
 * wires the menu listeners and calls createWebView, which sets up the WebView once and starts the
 * first load through loadRadar. The WebViewClient callbacks drive shared state: loadState,
 * hasLoadError and pageLoadCount decide what is shown and which callback fires, and the first
 * successful finish schedules a one-time menu slide-in. Later location or overlay changes reuse
 * the loaded page through RadarWebHelper, unless the last load failed.
 */
package com.torvinix.arc.weather.activities.radar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

import butterknife.ButterKnife;

import com.torvinix.arc.weather.pro.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Field;

import unnamed.RadarView;
import unnamed.RadarCallback;
import unnamed.RadarWebHelper;

public class WindyRadarWebView extends RelativeLayout implements RadarView {
    /**
     * Receives onLoadStarted, onLoadFinished and onLoadFailed, each with the current
     * pageLoadCount; may stay null, and every call site checks for that.
     */
    public RadarCallback loadListener;
    /**
     * Radio buttons in rg_menu map to these names by child position, so the layout's button order
     * must match this array.
     */
    public static final String[] overlayNames = {"wind", "temp", "pressure", "rain", "clouds", "waves", "currents"};
    public String overlay = overlayNames[0];
    /**
     * Set to 1 when a page starts, 2 when it finishes and 3 on a main-frame error; animateMenu
     * reads 1 to keep the menu icon hidden while loading.
     */
    public int loadState = 0;
    /**
     * Set by a main-frame error and cleared at the next page start; while true, onPageFinished
     * hides the map and skips onLoadFinished, and loadRadar reloads the URL instead of reusing the
     * page.
     */
    public boolean hasLoadError = false;
    /**
     * One-shot guard so only the first successful finish posts the delayed menu slide-in.
     */
    public boolean refreshScheduled = false;
    /**
     * Blocks a new menu animation until the running one ends; calls made meanwhile are dropped,
     * not queued.
     */
    public boolean menuAnimating = false;
    /**
     * Starts at -1 and goes up at each page start, so the first load reports 0 and a reload
     * reports 1.
     */
    public int pageLoadCount = -1;
    public boolean menuHidden = false;
    public double latitude = 31.34;
    public double longitude = 121.29;
    /**
     * Guards writes to loadState and the loadRadar call in setLocation.
     */
    public final Object stateLock = new Object();
    public RadioGroup rgMenu;
    public FrameLayout mMenuContainer;
    public FrameLayout mMapContainer;
    public AVLoadingIndicatorView loadingView;
    public ImageView leftMenu;
    public FrameLayout touchOverlay;
    public WebView webView;
    public Context context;


    public WindyRadarWebView(Context context) {
        super(context);
        init(context);
    }

    public WindyRadarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WindyRadarWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void destroy() {
        // Clears the window manager first, then hides, empties and destroys the WebView before
        // detaching it from the container; any exception is printed and the rest of the teardown
        // is skipped.
        try {
            setWindowManager(null);
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
                mMapContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCallback(RadarCallback loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void setRadarVisible(boolean visible) {

    }

    @Override
    public void setMenuHidden(boolean hidden) {
        this.menuHidden = hidden;
        if (leftMenu != null) {
            leftMenu.setVisibility(menuHidden ? GONE : VISIBLE);
        }
    }

    @Override
    public void load() {
        loadRadar();
    }

    @Override
    public void setLocation(double latitude, double longitude) {
        // Coordinates are stored before loading, so the page load or overlay update that follows
        // uses the new position.
        this.latitude = latitude;
        this.longitude = longitude;
        synchronized (stateLock) {
            loadRadar();
        }
    }

    /**
     * Called by the binding class: btn_radar_reload reapplies the overlay to the current page,
     * while iv_radar_reload reloads the page and runs the full start and finish cycle again.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_radar_reload:
                RadarWebHelper.applyOverlay(webView, overlay, latitude, longitude);
                break;
            case R.id.iv_radar_reload:
                webView.reload();
                break;
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void init(Context context) {
        try {
            this.context = context;
            // Inflating into this view and binding must come first, since every view field used
            // below is filled by the binding.
            LayoutInflater.from(context).inflate(R.layout.activity_weather_radar, this, true);
            ButterKnife.bind(this);
            leftMenu.setVisibility(menuHidden ? GONE : VISIBLE);
            rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Turns the checked id into a child index, e.g. the third button gives index 2
                    // and overlay "pressure"; an index past the array end would throw.
                    overlay = overlayNames[rgMenu.indexOfChild(rgMenu.findViewById(checkedId))];
                    animateMenu(false);
                    if (webView != null) {
                        // Changes the overlay inside the already loaded page by running script
                        // through a javascript: URL, without reloading.
                        webView.loadUrl("javascript: W.store.set('overlay', '"+overlay+"')");
                    }
                }
            });
            leftMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative translation means the menu sits off-screen, so a tap opens it;
                    // otherwise the tap closes it.
                    animateMenu(mMenuContainer.getTranslationX() < 0);
                }
            });
            // Any touch on the overlay closes the menu; returning false leaves the event
            // unconsumed.
            touchOverlay.setOnTouchListener((view, event) -> {
                animateMenu(false);
                return false;
            });
            loadingView.setVisibility(View.VISIBLE);
            createWebView();
            // Places the menu fully off-screen by its own width, the closed position that
            // animateMenu slides from.
            mMenuContainer.setTranslationX(- getResources().getDimensionPixelSize(R.dimen.radar_left_menu_width));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public final void createWebView() {
        try {
            // Builds the WebView only once; later calls do nothing while webView is set.
            if (webView == null) {
                webView = new WebView(context);
                // Kept invisible until a load finishes without error, so the loading indicator
                // shows instead of a blank page.
                webView.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    // Enable hardware acceleration
                    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    // Older Android version, disable hardware acceleration
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                WebSettings settings = webView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setDomStorageEnabled(true);
                settings.setAppCacheEnabled(true);
                settings.setAppCachePath(context.getDir("cache",
                        Context.MODE_PRIVATE).getPath());
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                // Cache limit is 1024 * 1024 * 10 = 10,485,760 bytes.
                settings.setAppCacheMaxSize(1024 * 1024 * 10);
                settings.setAllowFileAccess(true);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setDatabaseEnabled(true);
                // Database storage and the geolocation database share one private app directory.
                String dir = context.getDir("database",
                        Context.MODE_PRIVATE).getPath();
                settings.setDatabasePath(dir);
                settings.setGeolocationEnabled(false);
                settings.setGeolocationDatabasePath(dir);
                settings.setBuiltInZoomControls(false);
                settings.setSupportZoom(false);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);

                webView.setWebChromeClient(new WebChromeClient());
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true keeps the WebView from following navigations started by
                        // the page itself.
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Each new page start clears the error flag, so a failed load can recover
                        // on retry.
                        hasLoadError = false;
                        if (webView != null) {
                            webView.setVisibility(View.INVISIBLE);
                        }
                        // While loading, the spinner shows and the menu icon is hidden.
                        loadingView.setVisibility(View.VISIBLE);
                        leftMenu.setVisibility(GONE);
                        pageLoadCount++;
                        synchronized (stateLock) {
                            loadState = 1;
                        }
                        if (loadListener != null) {
                            loadListener.onLoadStarted(pageLoadCount);
                        }
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // With an error, the spinner is removed but the map stays hidden.
                        if (hasLoadError) {
                            loadingView.setVisibility(View.GONE);
                            if (webView != null) {
                                webView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (webView != null) {
                                webView.setVisibility(View.VISIBLE);
                            }
                            if (!menuHidden) {
                                leftMenu.setVisibility(VISIBLE);
                            }
                            loadingView.setVisibility(View.GONE);
                            try {
                                if (!refreshScheduled) {
                                    refreshScheduled = true;
                                    // Runs once, 200 ms after the first successful finish: slides
                                    // the menu in unless hidden and applies the overlay again.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Once after the first load: slide the menu in and reapply the overlay
                                            if (!menuHidden) {
                                                animateMenu(true);
                                            }
                                            RadarWebHelper.applyOverlay(webView, overlay, latitude, longitude);
                                        }
                                    }, 200);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Applies the current overlay and coordinates on every successful
                            // finish, not only the first.
                            RadarWebHelper.applyOverlay(webView, overlay, latitude, longitude);
                            view.setVisibility(View.VISIBLE);
                        }
                        synchronized (stateLock) {
                            loadState = 2;
                        }
                        if (loadListener != null && !hasLoadError) {
                            loadListener.onLoadFinished(pageLoadCount);
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // Sub-resource failures are ignored; only a main-frame error marks the
                        // whole load as failed.
                        if (!request.isForMainFrame()) return;
                        hasLoadError = true;
                        synchronized (stateLock) {
                            loadState = 3;
                        }
                        if (loadListener != null) {
                            loadListener.onLoadFailed(pageLoadCount);
                        }
                        super.onReceivedError(view, request, error);
                    }
                });

                // Empties the container before adding the new WebView so only one map view is
                // present.
                mMapContainer.removeAllViews();
                mMapContainer.addView(webView);
                // Starts the first load; with no URL yet, loadRadar fetches the page.
                load();
                animateMenu(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings({"JavaReflectionMemberAccess", "deprecation"})
    @SuppressLint("PrivateApi")
    public void setWindowManager(WindowManager windowManager) {
        // Follows WebView's private field chain to a static config callback and sets its window
        // manager field; if any field is absent, the exception is printed and nothing changes.
        try {
            Field mWebViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> mWebViewCoreClass = mWebViewCoreField.getType();
            Field mBrowserFrameField = mWebViewCoreClass.getDeclaredField("mBrowserFrame");
            Class<?> mBrowserFrameClass = mBrowserFrameField.getType();
            Field sConfigCallbackField = mBrowserFrameClass.getDeclaredField("sConfigCallback");
            sConfigCallbackField.setAccessible(true);
            Object sConfigCallback = sConfigCallbackField.get(null);
            if (sConfigCallback != null) {
                Field mWindowManagerField = sConfigCallbackField.getType().getDeclaredField("mWindowManager");
                mWindowManagerField.setAccessible(true);
                mWindowManagerField.set(sConfigCallback, windowManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the page when no URL is set yet or the last load failed. Later calls only reapply
     * overlay and coordinates through the helper.
     */
    public final void loadRadar() {
        if (webView != null) {
            if (TextUtils.isEmpty(webView.getUrl()) || hasLoadError) {
                webView.loadUrl("https://embed.windy.com/embed2.html");
            } else {
                RadarWebHelper.applyOverlay(webView, overlay, latitude, longitude);
            }
        }
    }

    public void animateMenu(boolean out) {
        if (!menuAnimating) {
            menuAnimating = true;
            // Negative menu width, the closed translation; e.g. a 200 px width gives -200, so
            // opening animates -200 to 0 and closing 0 to -200.
            int menuWidth = -getResources().getDimensionPixelSize(R.dimen.radar_left_menu_width);
            ValueAnimator animator = ValueAnimator.ofFloat(out ? menuWidth : 0, out ? 0 : menuWidth);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Checking touchOverlay stops translation updates after the binding has
                    // cleared the view fields.
                    if (touchOverlay != null) {
                        float translationX = (float) animation.getAnimatedValue();
                        if (mMenuContainer != null) {
                            mMenuContainer.setTranslationX(translationX);
                        }
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    menuAnimating = false;
                    if (touchOverlay != null) {
                        // An open menu shows the touch overlay so a tap on the map closes it. The
                        // menu icon is hidden while the menu is open, hidden or loading.
                        touchOverlay.setVisibility(out ? View.VISIBLE : GONE);
                        leftMenu.setVisibility(out || menuHidden || loadState == 1 ? GONE : View.VISIBLE);
                    }
                }
            });
            animator.start();
        }
    }
}
