package unnamed;

import android.app.Activity;

/**
 * Called once as WindTvRadarActivity starts; the first commit shows nothing it must set up, so it
 * does nothing.
 */
public class ActivityUtils {
    public static void init(Activity activity) {
    }
}
