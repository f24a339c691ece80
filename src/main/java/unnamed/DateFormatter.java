package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Formats instants at a place. An offset is in milliseconds east of UTC and applies as a fixed
 * zone; dates use the user's DATE_FORMAT (WeatherFormatter.getDatePattern).
 */
public class DateFormatter {

    public static String formatTime(long ms, int offsetMs, String pattern) {
        return formatIn(ms, new SimpleTimeZone(offsetMs, "GMT"), pattern);
    }

    /** Now, at the offset. */
    public static String formatCurrentTime(int offsetMs, String pattern) {
        return formatTime(System.currentTimeMillis(), offsetMs, pattern);
    }

    /** Today, at the offset. */
    public static String formatDate(Context context, int offsetMs) {
        return formatDate(context, System.currentTimeMillis(), offsetMs);
    }

    public static String formatDate(Context context, long ms, int offsetMs) {
        return formatIn(ms, new SimpleTimeZone(offsetMs, "GMT"), WeatherFormatter.getDatePattern(context));
    }

    public static String formatDate(Context context, long ms, String timeZoneId) {
        return formatIn(ms, TimeZone.getTimeZone(timeZoneId), WeatherFormatter.getDatePattern(context));
    }

    /** The date, then the time in the 12- or 24-hour pattern. */
    public static String formatDateTime(Context context, long ms, int offsetMs) {
        return formatDate(context, ms, offsetMs) + " " + formatTime(ms, offsetMs, WeatherFormatter.getTimePattern(context));
    }

    static String formatIn(long ms, TimeZone zone, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(zone);
        return format.format(new Date(ms));
    }
}
