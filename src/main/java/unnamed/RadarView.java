package unnamed;

/**
 * One name for two roles: the radar screen as its presenter drives it (showLocation,
 * setNavigationVisible), and the radar web widgets as BaseAmberRadarView drives them. Every member
 * has a default so each implementer writes only its own; the widget names that mean one thing
 * (resume = load = reload, setThumbnail = setMenuHidden = setLeftMenuHidden, setInteractive =
 * setRadarVisible = setMenuVisible) pass on to one another.
 */
public interface RadarView {
    default void showLocation(String url, double lat, double lng) {
    }

    default void setNavigationVisible(boolean visible) {
    }

    default void setVisibility(int visibility) {
    }

    default void setCallback(RadarCallback callback) {
    }

    default void setLocation(double lat, double lng) {
    }

    default void destroy() {
    }

    default void resume() {
        load();
    }

    default void load() {
        reload();
    }

    default void reload() {
    }

    default void setThumbnail(boolean thumbnail) {
        setMenuHidden(thumbnail);
    }

    default void setMenuHidden(boolean hidden) {
        setLeftMenuHidden(hidden);
    }

    default void setLeftMenuHidden(boolean hidden) {
    }

    default void setInteractive(boolean interactive) {
        setRadarVisible(interactive);
    }

    default void setRadarVisible(boolean visible) {
        setMenuVisible(visible);
    }

    default void setMenuVisible(boolean visible) {
    }
}
