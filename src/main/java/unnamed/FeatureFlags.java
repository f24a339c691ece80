package unnamed;

/**
 * Switches of the app's features.
 */
public class FeatureFlags {
    public static boolean hideGift = false;
}
