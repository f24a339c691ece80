package unnamed;

/**
 * Stand-in for the ad, app-store rating and sync services (not rebuilt): there is no interstitial ad, no store to
 * rate in and no service to sync with, so each call does nothing.
 */
public class AppServices {
    public static final InterstitialAd interstitialAd = new InterstitialAd();
    public static final RateDialog rateDialog = new RateDialog();
    public static final SyncManager syncManager = new SyncManager();

    public static class InterstitialAd {
        public void show() {
        }
    }

    public static class RateDialog {
        public void show() {
        }
    }

    public static class SyncManager {
        public void start() {
        }
    }
}
