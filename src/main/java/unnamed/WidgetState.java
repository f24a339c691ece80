package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the home-screen widgets share: the address key each widget shows (kept in preferences),
 * the widgets whose refresh is running, the address keys whose fetch failed with nothing cached
 * (so drawing does not request them again in a loop), and the list pages asked to move on.
 */
public class WidgetState {
    public static final Set<String> refreshingAddresses = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public static final Set<String> hourlyWidgetIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public static final Set<String> dailyWidgetIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    public static final Map<Integer, String> refreshingWidgets = new ConcurrentHashMap<>();

    /** Nothing in the app reads this choice. */
    public static void setLargeLayoutEnabled(Context context, boolean enabled) {
    }

    public static String getWidgetAddress(Context context, int widgetId) {
        return PreferenceStore.getInstance().getString("WIDGET_ADDRESS_" + widgetId, null);
    }

    public static void saveWidgetAddress(int widgetId, String addressKey) {
        PreferenceStore.getInstance().putString("WIDGET_ADDRESS_" + widgetId, addressKey);
    }

    /**
     * The stored key; WidgetNavigator falls back to the first address when there is none.
     */
    public static String getWidgetAddressOrDefault(Context context, int widgetId) {
        return getWidgetAddress(context, widgetId);
    }

    /**
     * Marks the widget as refreshing the given address until WidgetUpdateTracker.setAddressKey
     * reports that address as updated.
     */
    public static void setWidgetAddress(int widgetId, String addressKey) {
        refreshingWidgets.put(widgetId, addressKey == null ? "" : addressKey);
    }

    public static boolean isRefreshing(int widgetId) {
        return refreshingWidgets.containsKey(widgetId);
    }
}
