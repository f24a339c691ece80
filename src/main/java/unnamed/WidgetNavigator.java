package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.WeatherEntity;

import java.util.List;

/**
 * Picks the address a widget shows, pages it through the address list and loads its cached
 * weather.
 */
public class WidgetNavigator {

    public void next(Context context, int widgetId, Class providerClass) {
        move(context, widgetId, providerClass, 1);
    }

    public void previous(Context context, int widgetId, Class providerClass) {
        move(context, widgetId, providerClass, -1);
    }

    /**
     * Stores the neighbouring address (wrapping at both ends) and asks the provider to redraw
     * that widget.
     */
    public final void move(Context context, int widgetId, Class providerClass, int step) {
        List<Address> addresses = LocationCache.getAddressList(context);
        if (addresses.isEmpty()) {
            return;
        }
        int index = indexOf(addresses, WidgetState.getWidgetAddressOrDefault(context, widgetId));
        index = ((Math.max(index, 0) + step) % addresses.size() + addresses.size()) % addresses.size();
        WidgetState.saveWidgetAddress(widgetId, LocationCache.getAddressKey(addresses.get(index)));
        Intent update = new Intent(context, providerClass);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId});
        context.sendBroadcast(update);
    }

    /**
     * The address stored under the key, or the first one when it is gone; null when there are no
     * addresses. The choice is stored for the widget.
     */
    public Address resolveAddress(Context context, String addressKey, int widgetId) {
        List<Address> addresses = LocationCache.getAddressList(context);
        if (addresses.isEmpty()) {
            return null;
        }
        Address address = addresses.get(Math.max(indexOf(addresses, addressKey), 0));
        WidgetState.saveWidgetAddress(widgetId, LocationCache.getAddressKey(address));
        return address;
    }

    public WeatherEntity loadWeather(Context context, Address address) {
        return LocationCache.getInstance().getWeather(context, LocationCache.getAddressKey(address));
    }

    public final int indexOf(List<Address> addresses, String addressKey) {
        for (int i = 0; i < addresses.size(); i++) {
            if (LocationCache.getAddressKey(addresses.get(i)).equalsIgnoreCase(String.valueOf(addressKey).trim())) {
                return i;
            }
        }
        return -1;
    }
}
