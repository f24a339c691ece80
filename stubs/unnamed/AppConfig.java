package unnamed;

/**
 * Stand-in for the app's remote config (the ad and config service is not rebuilt): every setting keeps its default,
 * so there is no banner ad unit and the radar uses its Dark Sky view.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    public final AdConfig adConfig = new AdConfig();
    public final Settings settings = new Settings();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static class AdConfig {
        public final BannerConfig bannerConfig = new BannerConfig();
    }

    public static class BannerConfig {
        public String adUnitId;
    }

    public static class Settings {
        public boolean windyRadar;
    }
}
