package unnamed;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenHelper {

    /** Leaves the full-screen splash mode: the status bar shows again. */
    public static void hideSplash(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
