package unnamed;

import com.android.volley.VolleyError;

/**
 * The listener of the services that wait on a weather request. A failed request reaches them
 * through ResultCallback.onErrorCode.
 */
public class ErrorReporter {

    public interface Listener {
        void onLocationError(VolleyError error);
    }
}
