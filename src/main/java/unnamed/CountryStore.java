package unnamed;

import android.content.Context;

public class CountryStore {

    /** The famous-city list that LocationCache.getFamousCities reads. */
    public static void saveFamousCitiesJson(Context context, String json) {
        PreferenceStore.getInstance().putString("FAMOUS_CITIES_DATA", json);
    }

    /** The country found by the IP lookup. */
    public static void saveCountry(Context context, String country) {
        PreferenceStore.getInstance().putString("KEY_COUNTRY", country);
    }
}
