package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * WidgetService's side of WidgetState: which address was just updated (its widgets stop showing
 * the refresh spinner) and which addresses failed with nothing cached.
 */
public class WidgetUpdateTracker {
    public static final Set<String> missingData = WidgetState.refreshingAddresses;

    public static void setAddressKey(String addressKey) {
        WidgetState.refreshingWidgets.values().removeAll(Collections.singleton(addressKey));
    }
}
