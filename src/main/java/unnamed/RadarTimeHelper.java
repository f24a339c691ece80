package unnamed;

import android.webkit.WebView;

public class RadarTimeHelper {

    /**
     * Shows the forecast for the given moment on the loaded Windy page, by script only.
     */
    public static void setTimestamp(WebView webView, long epochMillis) {
        if (webView != null) {
            webView.evaluateJavascript("W.store.set('timestamp', " + epochMillis + ")", null);
        }
    }
}
