/*
 * Pins the outputs of WeatherFormatter and DateFormatter at the points other screens rely on.
 * These cover unit lists in the order settings screens index them, wind speed shown the same way
 * by the 4x4 widget and by WeatherFormatter, and conversions from the forecast's US units. They
 * also cover dates under unusual stored formats and time-zone offsets, and labels, icons and
 * parsing at the edges of their ranges. Preferences are written through PreferenceStore before the
 * calls that read them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.torvinix.arc.weather.models.Precipitation;
import com.torvinix.arc.weather.models.Pressure;
import com.torvinix.arc.weather.models.WindSpeed;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.widgets.hourly.WidgetProvider_4x4;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unitLabelsAndWindSpeedAsTheSettingsAndWidgetShowThem() {
        // SettingActivity and DialogUnitSettings map list positions to the enums' order.
        assertEquals(Arrays.asList("mph", "km/h", "m/s", "kn", "ft/s"), WindSpeed.getList(context));
        assertEquals(Arrays.asList("mmHg", "inHg", "hPa", "mbar"), Pressure.getList(context));
        assertEquals(Arrays.asList("mm", "in"), Precipitation.getList(context));

        WidgetProvider_4x4 widget = new WidgetProvider_4x4();
        // The input 10 is in mph: 10 × 1.609 = 16.1 km/h, × 0.447 = 4.5 m/s, × 0.869 = 8.7 kn and
        // × 1.467 = 14.7 ft/s, each rounded to the nearest whole number.
        String[][] cases = {{"Kmh", "16 km/h"}, {"Ms", "4 m/s"}, {"Knot", "9 kn"}, {"Fts", "15 ft/s"}, {"Mph", "10 mph"}};
        for (String[] c : cases) {
            PreferenceStore.getInstance().putString("WIND_SPEED_UNIT", c[0]);
            // Each unit preference is set before both formatters read it.
            assertEquals(c[1], widget.formatWindSpeed(context, 10));
            // The news dialog's formatter must agree with the widget's.
            assertEquals(c[1], WeatherFormatter.formatWindSpeed(context, 10));
        }
    }

    @Test
    public void conversionsFromTheForecastsUsUnits() {
        // (50 − 32) × 5/9 = 10.
        assertEquals(10, WeatherFormatter.fahrenheitToCelsius(50), 1e-9);
        // 1013.25 hPa × 0.75006 ≈ 760.0 mmHg; the same pressure is about 29.92 inHg.
        assertEquals(760, Math.round(WeatherFormatter.toMmHg(1013.25)));
        assertEquals(29.92, WeatherFormatter.toInchesOfMercury(1013.25), 0.01);
        // 0.1 in × 25.4 = 2.54 mm.
        assertEquals(2.54, WeatherFormatter.toMillimeters(0.1), 1e-9);
        // A single digit is padded to two, but zero is shown as "0", not "00".
        assertEquals("07", WeatherFormatter.formatTemperature(7));
        assertEquals("0", WeatherFormatter.formatTemperature(0));
    }

    @Test
    public void datesNeverCrashOnTheSystemFormatMarkerAndUseTheOffset() {
        // Both the marker value and an empty string must still yield a usable pattern.
        for (String stored : new String[]{"SYSTEM_DATE_FORMAT", ""}) {
            PreferenceStore.getInstance().putString("DATE_FORMAT", stored);
            // WidgetProvider_4x4 builds "EEE, " + getDatePattern into a SimpleDateFormat.
            assertFalse(WeatherFormatter.formatDateTime(0, "EEE, " + WeatherFormatter.getDatePattern(context)).isEmpty());
            assertFalse(DateFormatter.formatDate(context, 0).isEmpty());
        }
        PreferenceStore.getInstance().putString("DATE_FORMAT", "yyyy-MM-dd");
        // 23:00 UTC is already the next day at UTC+5:30.
        assertEquals("1970-01-02", DateFormatter.formatDate(context, 23 * 3600000L, 19800000));
        assertEquals("04:30", DateFormatter.formatTime(23 * 3600000L, 19800000, "HH:mm"));
    }

    @Test
    public void labelsIconsAndParsingAtTheirEdges() {
        // 0.97 lies near the end of the cycle and already counts as a new moon, for both the text
        // and the icon.
        assertEquals("New moon", WeatherFormatter.getMoonPhaseText(0.97, context));
        assertEquals("Full moon", WeatherFormatter.getMoonPhaseText(0.5, context));
        assertEquals(R.drawable.ic_moon_new, WeatherFormatter.getMoonPhaseIconRes(0.97));
        // 350° falls in the north sector, and 90° is east.
        assertEquals("N", WeatherFormatter.getWindBearingText(350, context));
        assertEquals("E", WeatherFormatter.getWindBearingText(90, context));
        // WeatherDetailDialog labels 6.8 by its unrounded value.
        assertEquals("High", WeatherFormatter.getUvIndexLabel(context, 6.8));
        // 11 falls in the top band.
        assertEquals("Extreme", WeatherFormatter.getUvIndexLabel(context, 11));
        assertEquals("Partly cloudy", WeatherFormatter.getSummaryText("Partly Cloudy", context));
        // A summary with no mapped text is returned unchanged.
        assertEquals("Dangerously Windy", WeatherFormatter.getSummaryText("Dangerously Windy", context));
        assertEquals("Snow", WeatherFormatter.getPrecipTypeText(context, "snow"));
        // A null precipitation type falls back to Rain.
        assertEquals("Rain", WeatherFormatter.getPrecipTypeText(context, null));
        // The summary takes part as well as the icon name: this cloudy icon gets the humidity
        // drawable.
        assertEquals(R.drawable.humidity, WeatherFormatter.getWeatherIcon("Humid and Overcast", "cloudy", true));
        assertEquals(R.drawable.ic_rain_min, WeatherFormatter.getWeatherIcon("Rain", "rain", false));
        assertEquals(R.drawable.bg_rain, WeatherFormatter.getBackgroundForIcon("rain"));
        // An icon with no background of its own gets the default bg1.
        assertEquals(R.drawable.bg1, WeatherFormatter.getBackgroundForIcon("hail"));
        // Text that is not JSON yields null rather than an exception.
        assertNull(WeatherFormatter.parseWeatherEntity("<html>502</html>"));
        assertEquals(71.6, WeatherFormatter.parseWeatherEntity("{\"currently\":{\"temperature\":71.6}}").getCurrently().getTemperature(), 1e-9);
    }
}
