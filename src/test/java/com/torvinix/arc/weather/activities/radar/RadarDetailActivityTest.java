/*
 * Robolectric tests of the retry overlay on the radar detail screen. AppConfig's windyRadar flag
 * picks the web view: false gives a DarkSkyRadarWebView and true gives a WindyRadarWebView, as the
 * casts require. Both tests drive failPage, which reports a main-frame load error followed by page
 * finished, and both expect the reload overlay to stay visible. For Windy, the retry button must
 * hide the overlay and load the embed page again. The flag lives on a singleton, so destroyScreen
 * resets it after each test.
 */
package com.torvinix.arc.weather.activities.radar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvinix.arc.weather.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class RadarDetailActivityTest {
    ActivityController<RadarDetailActivity> screen;

    @After
    public void destroyScreen() {
        screen.destroy();
        AppConfig.getInstance().settings.windyRadar = false;
    }

    /** A GET of this URL, for the page itself or for one of its resources. */
    static WebResourceRequest request(String url, boolean mainFrame) {
        // Implements the six WebResourceRequest methods with fixed answers: GET, no redirect, no
        // gesture and empty headers. mainFrame separates a failure of the page itself from a
        // failure of one resource, such as the tile in RadarActivityTest.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /** The radar page itself fails to load and the web view then reports the page finished. */
    static View failPage(RadarDetailActivity radar, WebView web) {
        // Uses the URL the view last loaded, so the error and the finish both refer to the page
        // actually requested.
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onReceivedError(web, request(url, true), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        // The finish callback still arrives after a failed load, so the overlay has to survive
        // this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return radar.findViewById(R.id.rl_frag_reload_layout);
    }

    @Test
    public void failedDarkSkyPageLeavesTheRetryOverlayShown() {
        screen = Robolectric.buildActivity(RadarDetailActivity.class).setup();
        RadarDetailActivity radar = screen.get();
        WebView web = ((DarkSkyRadarWebView) radar.mAmberRadarView.radarWebView).webView;
        assertEquals(View.VISIBLE, failPage(radar, web).getVisibility());
        assertEquals(View.VISIBLE, radar.findViewById(R.id.warther_fragment_radar_retry_button).getVisibility());
    }

    @Test
    public void failedWindyPageIsLoadedAgainOnRetry() {
        // Set before setup because the web view type is chosen when the screen is created.
        AppConfig.getInstance().settings.windyRadar = true;
        screen = Robolectric.buildActivity(RadarDetailActivity.class).setup();
        RadarDetailActivity radar = screen.get();
        WebView web = ((WindyRadarWebView) radar.mAmberRadarView.radarWebView).webView;
        assertEquals(View.VISIBLE, failPage(radar, web).getVisibility());

        web.evaluateJavascript("", null); // marks the scripts run so far
        radar.findViewById(R.id.warther_fragment_radar_retry_button).performClick();
        assertEquals(View.GONE, radar.findViewById(R.id.rl_frag_reload_layout).getVisibility());
        // Retry loads the Windy embed page again.
        assertEquals("https://embed.windy.com/embed2.html", shadowOf(web).getLastLoadedUrl());
        // The empty script marked before the click is still the last one, so the retry loads the
        // page without evaluating any script yet.
        assertEquals("", shadowOf(web).getLastEvaluatedJavascript());
    }
}
