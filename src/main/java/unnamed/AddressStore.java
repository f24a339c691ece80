/*
 * Keeps the address list as one JSON string: each change reads the whole list, edits that copy and
 * writes it all back. Objects in general go through getObject and saveObject, which convert with
 * JsonUtils, while the flag, count and time values go straight to PreferenceStore. Changing the
 * weather news flag also posts an event on the default EventBus.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.torvinix.arc.weather.models.Event;
import com.torvinix.arc.weather.models.location.Address;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * The saved address list and other objects, kept as JSON in PreferenceStore, plus a few flags.
 */
public class AddressStore {
    /**
     * These are the stored key names; renaming one strands the values already saved under it.
     */
    private static final String KEY_ADDRESSES = "KEY_SAVED_ADDRESSES";
    private static final String KEY_WEATHER_NEWS = "KEY_WEATHER_NEWS";
    private static final String KEY_NEWS_SHOW_COUNT = "KEY_NEWS_SHOW_COUNT";
    private static final String KEY_NEWS_SHOW_TIME = "KEY_NEWS_SHOW_TIME";
    private static final String KEY_DRAWER_OPENED = "KEY_DRAWER_OPENED";

    public static void init(Context context) {
        // Passes the application context, not the given one itself, to Utils.init.
        Utils.init((Application) context.getApplicationContext());
    }

    /** Preferences are written through at once, so there is nothing left to sync. */
    public static void sync(Context context) {
    }

    /** First install: weather news starts switched on. */
    public static void initDefaults() {
        setWeatherNewsEnabled(true);
    }

    public static ArrayList<Address> getAddresses(Context context) {
        ArrayList<Address> addresses = getObject(KEY_ADDRESSES, new TypeToken<ArrayList<Address>>() {
        }.getType(), context);
        // Gives an empty list rather than null, so callers can add to it directly; that new list
        // is stored only when saveObject runs.
        return addresses == null ? new ArrayList<>() : addresses;
    }

    public static void addAddress(Context context, Address address) {
        ArrayList<Address> addresses = getAddresses(context);
        addresses.add(address);
        saveObject(addresses, KEY_ADDRESSES, context);
    }

    public static void removeAddressAt(Context context, int position) {
        ArrayList<Address> addresses = getAddresses(context);
        // A position outside the stored list throws IndexOutOfBoundsException, and nothing is
        // saved then.
        addresses.remove(position);
        saveObject(addresses, KEY_ADDRESSES, context);
    }

    public static void removeAddress(Context context, String formattedAddress) {
        ArrayList<Address> addresses = getAddresses(context);
        // Walks backwards so that a removal does not shift the entries still to check; every match
        // is removed, not only the first.
        for (int i = addresses.size() - 1; i >= 0; i--) {
            // equals is called on the argument, so a null formattedAddress throws, while entries
            // whose address is null simply do not match.
            if (formattedAddress.equals(addresses.get(i).getFormatted_address())) {
                addresses.remove(i);
            }
        }
        saveObject(addresses, KEY_ADDRESSES, context);
    }

    /** Null when nothing is stored under the key. */
    public static <T> T getObject(String key, Type type, Context context) {
        String json = PreferenceStore.getInstance().getString(key, "");
        // A missing key reads as the default and yields null; type must describe the stored JSON,
        // as the TypeToken in getAddresses does for a generic list.
        return json.isEmpty() ? null : JsonUtils.fromJson(json, type);
    }

    public static void saveObject(Object object, String key, Context context) {
        PreferenceStore.getInstance().putString(key, JsonUtils.toJson(object));
    }

    public static boolean isLockScreenEnabled() {
        return PreferenceStore.getInstance().getBoolean("KEY_LOCK_SCREEN");
    }

    public static boolean isWeatherNewsEnabled() {
        return PreferenceStore.getInstance().getBoolean(KEY_WEATHER_NEWS);
    }

    public static void setWeatherNewsEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean(KEY_WEATHER_NEWS, enabled);
        // Posts after the write, so subscribers that read the flag see the new value.
        EventBus.getDefault().post(Event.WEATHER_NEWS_STATUS_CHANGED);
    }

    /** The news dialog offers to turn the feature off once it has been shown twice. */
    public static boolean shouldShowTurnOffFeature() {
        // Becomes true once increaseShowCount has run twice.
        return PreferenceStore.getInstance().getInt(KEY_NEWS_SHOW_COUNT, 0) >= 2;
    }

    public static void increaseShowCount() {
        PreferenceStore.getInstance().putInt(KEY_NEWS_SHOW_COUNT, PreferenceStore.getInstance().getInt(KEY_NEWS_SHOW_COUNT, 0) + 1);
    }

    public static void saveShowTime() {
        // Stored as text; getShowTime parses it back to milliseconds.
        PreferenceStore.getInstance().putString(KEY_NEWS_SHOW_TIME, String.valueOf(System.currentTimeMillis()));
    }

    /** When the news were last shown, 0 if never. */
    public static long getShowTime() {
        // Gives 0 when nothing was saved; a stored value that is not a number throws
        // NumberFormatException.
        return Long.parseLong(PreferenceStore.getInstance().getString(KEY_NEWS_SHOW_TIME, "0"));
    }

    public static boolean isDrawerOpened() {
        return PreferenceStore.getInstance().getBoolean(KEY_DRAWER_OPENED);
    }

    public static void setDrawerOpened(boolean opened) {
        PreferenceStore.getInstance().putBoolean(KEY_DRAWER_OPENED, opened);
    }
}
