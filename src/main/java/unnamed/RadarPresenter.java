/*
 * Holds the address list and the shown address for the attached RadarActivity. loadData fills the
 * list, shows the address named by addressId and pushes the unit settings, and the step methods
 * cycle through the list. Every call to the view is skipped while no view is attached, so
 * attachView has to come before loadData or nothing is shown. refreshRadar then centres the map on
 * the shown address with the stored layer.
 */
package unnamed;

import android.content.Context;

import com.torvinix.arc.weather.activities.radar.RadarActivity;
import com.torvinix.arc.weather.models.AppSettings;
import com.torvinix.arc.weather.models.location.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the radar screen: which of the app's addresses it shows, the units of its legend, and
 * where the map is centred.
 */
public class RadarPresenter {
    public Context context;
    public String addressId;
    public RadarActivity view;
    public List<Address> addresses = new ArrayList<>();
    public Address address;

    public RadarPresenter(Context context, String addressId) {
        this.context = context;
        this.addressId = addressId;
    }

    public void attachView(RadarActivity view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadData() {
        addresses = LocationCache.getAddressList(context);
        loadAddress(addressId);
        if (view != null) {
            view.onSettingsChanged(new AppSettings(WeatherFormatter.getTemperatureUnit(), WeatherFormatter.getWindSpeedUnit()));
            view.setNavigationVisible(addresses.size() > 1);
        }
    }

    /**
     * By formatted address or "CURRENT_ADDRESS"; an unknown one shows the first address.
     */
    public void loadAddress(String key) {
        Address found = LocationCache.findAddress(context, key);
        // With an empty list, found stays null and showAddress ignores it, so the previous address
        // stays.
        showAddress(found == null && !addresses.isEmpty() ? addresses.get(0) : found);
    }

    public final void showAddress(Address address) {
        if (address != null && view != null) {
            // The address changes only while a view is attached, so a detached presenter keeps its
            // old address.
            this.address = address;
            view.onAddressChanged(address);
        }
    }

    public String getCurrentUrl() {
        return RadarModelFactory.layerUrl(RadarPreferences.getRadarType(context));
    }

    public void refreshRadar() {
        if (view != null && address != null && address.getGeometry() != null) {
            view.showLocation(getCurrentUrl(), address.getGeometry().getLocation().getLat(),
                    address.getGeometry().getLocation().getLng());
        }
    }

    public void showPreviousRadar() {
        step(-1);
    }

    public void showNextRadar() {
        step(1);
    }

    public final void step(int by) {
        int at = 0, size = addresses.size();
        for (int i = 0; i < size; i++) {
            // When nothing matches, at stays 0 and the step counts from the first address.
            if (LocationCache.getAddressKey(addresses.get(i)).equals(LocationCache.getAddressKey(address))) {
                at = i;
            }
        }
        if (size > 0) {
            // The double modulo keeps the index in range in both directions: at 0 with size 3 and
            // by -1 gives ((-1 % 3) + 3) % 3 = 2, the last address.
            showAddress(addresses.get(((at + by) % size + size) % size));
        }
    }
}
