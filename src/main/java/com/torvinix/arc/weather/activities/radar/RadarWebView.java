/*
 * Wraps a WebView that loads a radar page with JavaScript, DOM storage and cache-first loading,
 * and reports the progress of each main-frame load to an optional RadarCallback. The page client
 * increments a page counter on every page start and records the load state under a shared lock.
 * After a page finishes, it pushes the stored coordinates into the page through a javascript URL.
 * Touch handling can be switched off so the page receives no gestures.
 */
package com.torvinix.arc.weather.activities.radar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.RadarCallback;

public class RadarWebView extends WebView {

    /**
     * When false, onTouchEvent returns false without passing the event to the WebView, so the page
     * gets no touch input.
     */
    public boolean touchEnabled = true;
    public RadarCallback listener;
    /**
     * Within this class these coordinates are read only in onPageFinished, so a change takes
     * effect only when the next page load finishes.
     */
    public double latitude = 31.34;
    public double longitude = 121.29;
    // 1 = loading, 2 = finished, 3 = failed
    public int loadState;
    /**
     * Starts at -1 so that the first onPageStarted raises it to 0. Each later page start adds one,
     * and the result is the index passed to the callback.
     */
    public int pageIndex = -1;
    /**
     * Every write to loadState in this class is made while holding this lock.
     */
    public final Object lock = new Object();

    public RadarWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings(context);
    }

    public RadarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    @SuppressWarnings("deprecation")
    public final void initSettings(Context context) {

        setBackgroundColor(Color.parseColor("#88888888"));

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);

        String cacheDirPath = context.getDir("cache", Context.MODE_PRIVATE).getPath();

        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setDomStorageEnabled(true);

        // Uses cached resources whenever they are present, even if stale, and goes to the network
        // only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.103 Safari/537.36");

        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                synchronized (lock) {
                    loadState = 2;
                }
                // Calls the page's reloadLatLng function with the current coordinates; with the
                // defaults the URL ends in reloadLatLng(31.34,121.29).
                loadUrl("javascript: reloadLatLng(" + latitude + "," + longitude + ")");
                if (listener != null) {
                    listener.onPageLoadFinished(pageIndex);
                }

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of subresources are ignored. Only a failing main document marks the
                // load as failed and notifies the listener.
                if (!request.isForMainFrame()) return;
                synchronized (lock) {
                    loadState = 3;
                }
                if (listener != null) {
                    listener.onPageLoadFailed(pageIndex);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The counter is incremented before the state change, so the callback receives the
                // index of the page that just started.
                pageIndex++;
                synchronized (lock) {
                    loadState = 1;
                }
                if (listener != null) {
                    listener.onPageLoadStarted(pageIndex);
                }
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {

                String line1 = cm.message();
                String line2 = "\n       From line " + cm.lineNumber();
                String line3 = "\n      of " + cm.sourceId();
                String error = "\n" + line1 + line2 + line3;

                return super.onConsoleMessage(cm);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

}
