/*
 * Keeps one map from a location key to its GeoPlace in AddressStore. Each save reads the whole
 * map, adds or replaces one entry, and writes the whole map back.
 */
package unnamed;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.torvinix.arc.weather.models.GeoPlace;

import java.util.HashMap;

/**
 * Address names found for a location, keyed by its rounded latitude and longitude text.
 */
public class GeoPlaceStore {
    private static final String KEY_PLACES = "KEY_GEO_PLACES";

    public static void savePlace(Context context, GeoPlace place) {
        HashMap<String, GeoPlace> places = getPlaces(context);
        // The key joins latitude and longitude with "ll", so 10.5 and 20.25 give "10.5ll20.25".
        // findPlace finds the entry only for text that matches exactly.
        places.put(place.latitude + "ll" + place.longitude, place);
        AddressStore.saveObject(places, KEY_PLACES, context);
    }

    public static GeoPlace findPlace(Context context, String latitude, String longitude) {
        return getPlaces(context).get(latitude + "ll" + longitude);
    }

    private static HashMap<String, GeoPlace> getPlaces(Context context) {
        HashMap<String, GeoPlace> places = AddressStore.getObject(KEY_PLACES, new TypeToken<HashMap<String, GeoPlace>>() {
        }.getType(), context);
        // A missing map becomes an empty one, so callers never see null.
        return places == null ? new HashMap<>() : places;
    }
}
