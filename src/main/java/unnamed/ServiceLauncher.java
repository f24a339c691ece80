package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

/**
 * Starts the app's services. The exit ad and the promotion notification belong to the ad
 * service, which is not rebuilt: there is never an exit ad, and no promotion is shown.
 */
public class ServiceLauncher {

    public static void start(Context context, Intent intent) {
        context.startService(intent);
    }

    public static void startService(Class<?> service) {
        start(Utils.getApp(), new Intent(Utils.getApp(), service));
    }

    /**
     * Returns whether an exit ad took over the back press.
     */
    public static boolean showExitAd(Activity activity, boolean force) {
        return false;
    }

    public static void showOngoingNotification(Context context, int iconRes, String packageName) {
    }
}
