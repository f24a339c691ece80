package unnamed;

/**
 * Load events of a radar web view. The producers and the listeners use different names for the
 * same three events (started, finished, failed); each name passes on to the next, so a listener
 * gets an event under whichever name it implements.
 */
public interface RadarCallback {
    default void onLoadStarted(int loadCount) {
        onPageLoadStarted(loadCount);
    }

    default void onPageLoadStarted(int loadCount) {
        onProgress(loadCount);
    }

    default void onProgress(int loadCount) {
    }

    default void onLoadFinished(int loadCount) {
        onPageLoadFinished(loadCount);
    }

    default void onPageLoadFinished(int loadCount) {
        onLoaded(loadCount);
    }

    default void onLoaded(int loadCount) {
    }

    default void onLoadError(int loadCount) {
        onLoadFailed(loadCount);
    }

    default void onLoadFailed(int loadCount) {
        onPageLoadFailed(loadCount);
    }

    default void onPageLoadFailed(int loadCount) {
        onError(loadCount);
    }

    default void onError(int loadCount) {
    }

    default boolean shouldInterceptOpen() {
        return false;
    }

    default void onDetailOpened() {
        onRadarEvent();
    }

    default void onRadarEvent() {
    }
}
