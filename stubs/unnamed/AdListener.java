package unnamed;

/**
 * Stand-in for the ad service's callback (ads are not rebuilt; see AdLoader). Subclasses override what they wait for.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailed() {
    }

    public void onAdClosed(int nextId) {
    }
}
