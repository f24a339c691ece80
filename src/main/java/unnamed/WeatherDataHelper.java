/*
 * Only the context is kept between calls, and each call reads the cache and the settings anew.
 */
package unnamed;

import android.content.Context;

import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.WeatherEntity;

import java.util.List;

/**
 * Supplies the lock-screen pages: the cached weather of the first address, and the clock and
 * temperature texts in the chosen formats.
 */
public class WeatherDataHelper {
    public Context context;

    public WeatherDataHelper(Context context) {
        this.context = context;
    }

    public WeatherEntity loadWeather() {
        List<Address> addresses = LocationCache.getAddressList(context);
        if (addresses.isEmpty()) {
            // With no saved address there is no weather, and the caller gets null.
            return null;
        }
        return LocationCache.getInstance().getWeather(context, LocationCache.getAddressKey(addresses.get(0)));
    }

    public String formatClock() {
        // With the 12-hour setting this gives, for example, "03:07 PM", otherwise "15:07".
        return WeatherFormatter.formatDateTime(System.currentTimeMillis(), WeatherFormatter.getTimePattern(context));
    }

    /**
     * The input is always Fahrenheit; in Celsius mode 50.0 becomes (50 - 32) * 5 / 9 = 10 and
     * shows as "10°C".
     */
    public String formatTemperature(double fahrenheit) {
        if (WeatherFormatter.isFahrenheit()) {
            return Math.round(fahrenheit) + "\u00b0F";
        }
        return Math.round(WeatherFormatter.fahrenheitToCelsius(fahrenheit)) + "\u00b0C";
    }
}
