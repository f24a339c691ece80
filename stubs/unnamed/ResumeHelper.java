package unnamed;

import android.app.Activity;

/**
 * Stand-in for an unknown helper that the settings screen attaches on resume; nothing in the app
 * tells what it does, so it does nothing.
 */
public class ResumeHelper {

    public ResumeHelper(Activity activity) {
    }

    public void attach(Activity activity) {
    }
}
