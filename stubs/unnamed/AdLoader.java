package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service (ads are not rebuilt): there is never an ad. showAd answers at once that none is there
 * and then that it closed, so every flow that waits for the ad goes on; loadAd leaves the banner view empty.
 */
public class AdLoader {

    public static void showAd(Context context, int slot, AdListener listener) {
        listener.onAdFailed();
        listener.onAdClosed(slot);
    }

    public static void loadAd(View adView, String adUnitId) {
    }
}
