package unnamed;

import android.content.Context;

import com.torvinix.arc.weather.models.location.Address;

import java.util.Collections;
import java.util.List;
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
    public static boolean largeLayoutEnabled;

    public static void setLargeLayoutEnabled(Context context, boolean enabled) {
        largeLayoutEnabled = enabled;
    }

    public static String getWidgetAddress(Context context, int widgetId) {
        return PreferenceStore.getInstance().getString("WIDGET_ADDRESS_" + widgetId, null);
    }

    public static void saveWidgetAddress(int widgetId, String addressKey) {
        PreferenceStore.getInstance().putString("WIDGET_ADDRESS_" + widgetId, addressKey);
    }

    /**
     * The stored key, else the key of the first address in the list ("CURRENT_ADDRESS" when the
     * list is empty).
     */
    public static String getWidgetAddressOrDefault(Context context, int widgetId) {
        String key = getWidgetAddress(context, widgetId);
        if (key == null) {
            List<Address> addresses = LocationCache.getAddressList(context);
            key = addresses.isEmpty() ? "CURRENT_ADDRESS" : LocationCache.getAddressKey(addresses.get(0));
        }
        return key;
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
