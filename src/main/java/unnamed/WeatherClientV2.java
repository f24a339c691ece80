package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.torvinix.arc.weather.BaseApplication;
import com.torvinix.arc.weather.pro.R;

/**
 * Sends a GET through the app's request queue. Volley answers on the main thread: the body goes to
 * onDataReceived(type, body, tag), a failure to onErrorCode(type, HTTP status or -1, a message fit
 * to show).
 */
public class WeatherClientV2 {

    public void request(String url, String name, boolean shouldCache, final ResultCallback callback, final RequestType type, final String tag) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                body -> callback.onDataReceived(type, body, tag),
                error -> {
                    BaseApplication app = BaseApplication.getInstance();
                    if (error.networkResponse == null) {
                        callback.onErrorCode(type, -1, app.getString(R.string.error_server_unreachable));
                    } else {
                        callback.onErrorCode(type, error.networkResponse.statusCode, app.getString(R.string.error_server, error.networkResponse.statusCode));
                    }
                });
        request.setShouldCache(shouldCache);
        BaseApplication.getInstance().enqueueRequest(request, name);
    }
}
