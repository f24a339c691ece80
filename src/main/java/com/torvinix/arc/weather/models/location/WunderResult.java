/*
 * Gson model of a place-search reply whose RESULTS array maps to RESULT entries through the
 * serialized names, which apply to every field here; the Expose marks matter only when Gson is set
 * to skip unmarked fields. toResultSearch turns those entries into the app's own Address list.
 */
package com.torvinix.arc.weather.models.location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WunderResult {
    @SerializedName("RESULTS")
    @Expose
    public List<RESULT> results = null;

    /**
     * Inner, non-static class, so each entry belongs to an outer WunderResult instance.
     */
    public class RESULT {

        @SerializedName("l")
        @Expose
        public String l;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("c")
        @Expose
        public String c;
        @SerializedName("zmw")
        @Expose
        public String zmw;
        @SerializedName("tz")
        @Expose
        public String tz;
        @SerializedName("tzs")
        @Expose
        public String tzs;
        @SerializedName("ll")
        @Expose
        public String ll;
        /**
         * lat and lon are primitives, so a reply without them leaves 0.0 rather than null.
         */
        @SerializedName("lat")
        @Expose
        public double lat;
        @SerializedName("lon")
        @Expose
        public double lon;
    }

    /**
     * Builds one Address per RESULT from its lat/lon, country code and name. Returns null when
     * RESULTS is absent; an empty RESULTS gives an empty list.
     */
    public ResultSearch toResultSearch() {
        if (results != null) {
            ResultSearch result = new ResultSearch();
            result.results = new ArrayList<>();
            for (RESULT item : results) {
                Address address = new Address();
                address.insertLocation(item.lat, item.lon);
                // The country code becomes a name in the device's default language, e.g. code "FR"
                // reads "France" on an English device; the place name becomes the display text.
                address.insertComponents(new Locale("", item.c).getDisplayCountry(), item.name);
                if (result.results == null) {
                    result.results = new ArrayList<>();
                }
                result.results.add(address);
            }
            return result;
        }
        return null;
    }
}
