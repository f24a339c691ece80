package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Layout;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.torvinix.arc.weather.models.Precipitation;
import com.torvinix.arc.weather.models.Pressure;
import com.torvinix.arc.weather.models.SunRiseSetEnum;
import com.torvinix.arc.weather.models.WindSpeed;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.service.LockScreen;
import com.torvinix.arc.weather.widgets.hourly.WidgetProvider_4x4;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

/**
 * Formats the forecast for display. The forecast arrives in US units: temperatures in °F, wind in
 * mph, precipitation in in/h, pressure in mbar (= hPa) and times in epoch seconds. Settings are
 * read from PreferenceStore on every call.
 */
public class WeatherFormatter {

    /** Miles per hour to each WindSpeed unit, in the enum's order. */
    private static final double[] MPH_TO = {1, 1.609344, 0.44704, 0.868976, 1.466667};
    private static final int[] WIND_SPEED_LABELS = {R.string.distance_mi, R.string.distance_km,
            R.string.distance_ms, R.string.distance_knot, R.string.distance_fts};
    private static final int[] PRESSURE_LABELS = {R.string.unit_mmHg, R.string.unit_inHg,
            R.string.unit_hPa, R.string.unit_mbar};
    private static final int[] PRECIPITATION_LABELS = {R.string.unit_mm, R.string.unit_in};

    /** API icon codes; the arrays below follow this order. */
    private static final String[] ICONS = {"clear-day", "clear-night", "rain", "snow", "sleet",
            "wind", "fog", "cloudy", "partly-cloudy-day", "partly-cloudy-night"};
    private static final int[] ICONS_MAX = {R.drawable.ic_clear_day_max, R.drawable.ic_clear_night_max,
            R.drawable.ic_rain_max, R.drawable.ic_snow_max, R.drawable.ic_sleet_max, R.drawable.ic_wind_max,
            R.drawable.ic_fog_max, R.drawable.ic_cloudy_max, R.drawable.ic_partly_cloudy_day_max,
            R.drawable.ic_partly_cloudy_night_max};
    private static final int[] ICONS_MIN = {R.drawable.ic_clear_day_min, R.drawable.ic_clear_night_min,
            R.drawable.ic_rain_min, R.drawable.ic_snow_min, R.drawable.ic_sleet_min, R.drawable.ic_wind_min,
            R.drawable.ic_fog_min, R.drawable.ic_cloudy_min, R.drawable.ic_partly_cloudy_day_min,
            R.drawable.ic_partly_cloudy_night_min};
    private static final int[] BACKGROUNDS = {R.drawable.bg_clear_day, R.drawable.bg_clear_night,
            R.drawable.bg_rain, R.drawable.bg_snow, R.drawable.bg_sleet, R.drawable.bg_wind, R.drawable.bg_fog,
            R.drawable.bg_cloudy, R.drawable.bg_partly_cloudy_day, R.drawable.bg_partly_cloudy_night};
    /** New moon first, then waxing crescent, first quarter, ..., waning crescent. */
    private static final int[] MOON_ICONS = {R.drawable.ic_moon_new, R.drawable.ic_moon_waxing_crescent,
            R.drawable.ic_moon_first_quarter, R.drawable.ic_moon_waxing_gibbous, R.drawable.ic_moon_full,
            R.drawable.ic_moon_waning_gibbous, R.drawable.ic_moon_last_quarter, R.drawable.ic_moon_waning_crescent};

    private static Toast loadingToast;

    // Settings

    public static boolean isFahrenheit() {
        return PreferenceStore.getInstance().getBoolean("KEY_FAHRENHEIT_TEMPERATURE");
    }

    public static boolean is12HourFormat(Context context) {
        return PreferenceStore.getInstance().getBoolean("KEY_FORMAT_TIME_12H");
    }

    /**
     * No setting chooses the circle subview, so the home page uses the default one.
     */
    public static boolean isCircleLayout() {
        return false;
    }

    public static boolean isOngoingNotificationEnabled() {
        return PreferenceStore.getInstance().getBoolean("KEY_NOTIFICATION_ONGOING");
    }

    /**
     * No setting chooses the full address, so the short region/country form is used.
     */
    public static boolean useFullAddress(Context context) {
        return false;
    }

    /**
     * Widgets fetch and redraw only while the screen is on.
     */
    public static boolean isRefreshAllowed(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    /**
     * Nothing is cached: every getter reads PreferenceStore.
     */
    public static void reloadSettings(Context context) {
    }

    /** "F" or "C". */
    public static String getTemperatureUnit() {
        return isFahrenheit() ? "F" : "C";
    }

    /** A WindSpeed name, default "Kmh". */
    public static String getWindSpeedUnit() {
        return PreferenceStore.getInstance().getString("WIND_SPEED_UNIT", WindSpeed.Kmh.toString());
    }

    public static String getTimePattern(Context context) {
        return is12HourFormat(context) ? "hh:mm a" : "HH:mm";
    }

    /**
     * The DATE_FORMAT pattern. "" and the "SYSTEM_DATE_FORMAT" marker give the system's pattern,
     * as DialogUnitSettings shows it.
     */
    public static String getDatePattern(Context context) {
        String pattern = PreferenceStore.getInstance().getString("DATE_FORMAT", "");
        if (pattern.isEmpty() || pattern.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
            pattern = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
            if (TextUtils.isEmpty(pattern)) {
                pattern = ((SimpleDateFormat) android.text.format.DateFormat.getMediumDateFormat(context)).toPattern();
            }
        }
        return pattern;
    }

    /**
     * A configuration value shipped as the raw resource named after the key in lower case, e.g.
     * "Famous_Cities" is res/raw/famous_cities.json; "" when there is none.
     */
    public static String getConfigValue(Context context, String key) {
        int id = context.getResources().getIdentifier(key.toLowerCase(Locale.ROOT), "raw", context.getPackageName());
        if (id == 0) {
            return "";
        }
        try (InputStream in = context.getResources().openRawResource(id); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            Logger.log(e);
            return "";
        }
    }

    // Unit conversions from the forecast's US units

    public static double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    public static double toKilometersPerHour(double mph) {
        return mph * MPH_TO[WindSpeed.Kmh.ordinal()];
    }

    public static double toMetersPerSecond(double mph) {
        return mph * MPH_TO[WindSpeed.Ms.ordinal()];
    }

    public static double toKnots(double mph) {
        return mph * MPH_TO[WindSpeed.Knot.ordinal()];
    }

    public static double toFeetPerSecond(double mph) {
        return mph * MPH_TO[WindSpeed.Fts.ordinal()];
    }

    public static double toMillimeters(double inches) {
        return inches * 25.4;
    }

    public static double toMmHg(double hPa) {
        return hPa * 0.750062;
    }

    public static double toInchesOfMercury(double hPa) {
        return hPa * 0.02953;
    }

    // Text

    /** In the device's time zone. */
    public static String formatDateTime(long ms, String pattern) {
        return DateFormatter.formatIn(ms, TimeZone.getDefault(), pattern);
    }

    public static String formatDate(long ms, String timeZoneId, String pattern) {
        return DateFormatter.formatIn(ms, TimeZone.getTimeZone(timeZoneId), pattern);
    }

    /** "Today", "Tomorrow", or the weekday name in that zone. */
    public static String formatDayLabel(long timeSec, String timeZoneId, Context context) {
        TimeZone zone = TimeZone.getTimeZone(timeZoneId);
        return dayLabel(timeSec, zone, DateFormatter.formatIn(timeSec * 1000L, zone, "EEEE"), context);
    }

    /** "Today", "Tomorrow", or the given date text. */
    public static String getDayLabel(long timeSec, String date, Context context) {
        return dayLabel(timeSec, TimeZone.getDefault(), date, context);
    }

    private static String dayLabel(long timeSec, TimeZone zone, String otherDay, Context context) {
        Calendar day = Calendar.getInstance(zone);
        day.setTimeInMillis(timeSec * 1000L);
        Calendar today = Calendar.getInstance(zone);
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.today);
        }
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.tomorrow);
        }
        return otherDay;
    }

    /** Two digits from 1 to 9, as the home page shows them: 7 gives "07". */
    public static String formatTemperature(long temperature) {
        return (temperature > 0 && temperature < 10 ? "0" : "") + temperature;
    }

    /** The speed in the WIND_SPEED_UNIT unit with its label; an unknown unit shows mph. */
    public static String formatWindSpeed(Context context, double mph) {
        WindSpeed unit = WindSpeed.Mph;
        for (WindSpeed speed : WindSpeed.values()) {
            if (speed.toString().equals(getWindSpeedUnit())) {
                unit = speed;
            }
        }
        return Math.round(mph * MPH_TO[unit.ordinal()]) + " " + getWindSpeedLabel(context, unit);
    }

    public static String getWindSpeedLabel(Context context, WindSpeed unit) {
        return context.getString(WIND_SPEED_LABELS[unit.ordinal()]);
    }

    public static String getPressureLabel(Context context, Pressure unit) {
        return context.getString(PRESSURE_LABELS[unit.ordinal()]);
    }

    public static String getPrecipitationLabel(Context context, Precipitation unit) {
        return context.getString(PRECIPITATION_LABELS[unit.ordinal()]);
    }

    /** Eight compass points, N for 337.5..22.5 degrees. */
    public static String getWindBearingText(double bearing, Context context) {
        int sector = (int) Math.round((bearing % 360 + 360) % 360 / 45) % 8;
        return context.getResources().getStringArray(R.array.wind_directions)[sector];
    }

    /** The localized text of an English API summary; an unknown summary is returned as is. */
    public static String getSummaryText(String summary, Context context) {
        String[] keys = context.getResources().getStringArray(R.array.weather_summary_keys);
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equalsIgnoreCase(summary)) {
                return context.getResources().getStringArray(R.array.weather_summaries)[i];
            }
        }
        return summary;
    }

    /** Rain unless the type is snow or sleet. */
    public static String getPrecipTypeText(Context context, String precipType) {
        if ("snow".equals(precipType)) {
            return context.getString(R.string.precip_snow);
        }
        return context.getString("sleet".equals(precipType) ? R.string.precip_sleet : R.string.precip_rain);
    }

    public static String getMoonPhaseText(double phase, Context context) {
        return context.getResources().getStringArray(R.array.moon_phases)[moonPhaseIndex(phase)];
    }

    /** Low below 3, moderate below 6, high below 8, very high below 11, else extreme. */
    public static String getUvIndexLabel(Context context, double uvIndex) {
        int level = uvIndex < 3 ? 0 : uvIndex < 6 ? 1 : uvIndex < 8 ? 2 : uvIndex < 11 ? 3 : 4;
        return context.getResources().getStringArray(R.array.uv_levels)[level];
    }

    public static boolean isTextEllipsized(TextView textView) {
        Layout layout = textView.getLayout();
        return layout != null && layout.getLineCount() > 0
                && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }

    public static int getDimensionPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    // Icons and backgrounds

    /** The large icon for an API icon code; cloudy for an unknown code. */
    public static int getWeatherIconRes(String icon) {
        return getWeatherIcon("", icon, true);
    }

    /** A summary containing "Humid" gives the humidity icon; large picks the large icon set. */
    public static int getWeatherIcon(String summary, String icon, boolean large) {
        if (summary != null && summary.contains("Humid")) {
            return R.drawable.humidity;
        }
        int index = iconIndex(icon);
        if (index < 0) {
            return large ? R.drawable.ic_cloudy_max : R.drawable.ic_cloudy_min;
        }
        return large ? ICONS_MAX[index] : ICONS_MIN[index];
    }

    public static int precipIconResource(String precipType) {
        if ("snow".equals(precipType)) {
            return R.drawable.ic_snow_min;
        }
        return "sleet".equals(precipType) ? R.drawable.ic_sleet_min : R.drawable.ic_rain_min;
    }

    public static int getMoonPhaseIconRes(double phase) {
        return MOON_ICONS[moonPhaseIndex(phase)];
    }

    /** 0 new moon, 0.25 first quarter, 0.5 full, 0.75 last quarter, to the nearest eighth. */
    private static int moonPhaseIndex(double phase) {
        return (int) Math.round(phase * 8) % 8;
    }

    public static int getBackgroundForIcon(String icon) {
        int index = iconIndex(icon);
        return index < 0 ? getDefaultBackground() : BACKGROUNDS[index];
    }

    public static int getDefaultBackground() {
        return R.drawable.bg1;
    }

    private static int iconIndex(String icon) {
        for (int i = 0; i < ICONS.length; i++) {
            if (ICONS[i].equals(icon)) {
                return i;
            }
        }
        return -1;
    }

    // Sun, from the first day's sunrise and sunset

    public static SunRiseSetEnum getSunState(int offsetMs, WeatherEntity weatherEntity) {
        if (weatherEntity == null || weatherEntity.getDaily() == null || weatherEntity.getDaily().getData() == null
                || weatherEntity.getDaily().getData().isEmpty()) {
            return null;
        }
        DataDay day = weatherEntity.getDaily().getData().get(0);
        long now = System.currentTimeMillis() / 1000L;
        if (now < day.getSunriseTime()) {
            return SunRiseSetEnum.MIDNIGHT_TO_SUNRISE;
        }
        return now < day.getSunsetTime() ? SunRiseSetEnum.SUNRISE_TO_SUNSET : SunRiseSetEnum.SUNSET_TO_MIDNIGHT;
    }

    /** The share of the daylight that has passed, 0..100. */
    public static int getSunProgress(WeatherEntity weatherEntity) {
        DataDay day = weatherEntity.getDaily().getData().get(0);
        long daylight = day.getSunsetTime() - day.getSunriseTime();
        if (daylight <= 0) {
            return 0;
        }
        long passed = System.currentTimeMillis() / 1000L - day.getSunriseTime();
        return (int) Math.max(0, Math.min(100, passed * 100 / daylight));
    }

    /** null when the text is not a forecast. */
    public static WeatherEntity parseWeatherEntity(String json) {
        try {
            return JsonUtils.fromJson(json, WeatherEntity.class);
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    // App actions

    /** Redraws every placed widget from the cache. */
    public static void refreshWidgets(Context context) {
        ComponentName provider = new ComponentName(context, WidgetProvider_4x4.class);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(provider));
        context.sendBroadcast(intent);
    }

    public static void notifyListDataChanged(Context context, int widgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_hourly_list);
        manager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_daily_list);
    }

    public static void stopLockScreen(Context context) {
        context.stopService(new Intent(context, LockScreen.class));
    }

    /** The first-run guide over the settings screen. */
    public static void showOnboarding(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_onboarding)
                .setMessage(R.string.msg_onboarding)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showLoadingToast(Context context, String message) {
        dismissLoadingDialog();
        loadingToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
        loadingToast.show();
    }

    public static void dismissLoadingDialog() {
        if (loadingToast != null) {
            loadingToast.cancel();
            loadingToast = null;
        }
    }
}
