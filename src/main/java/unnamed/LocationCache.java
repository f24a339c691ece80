/*
 * Caches location and weather data as JSON strings in PreferenceStore and answers address searches
 * from those caches. The saved address list comes from AddressStore and can be headed by the
 * current location. Famous and local city lists are stored whole as JSON arrays. saveSearchResults
 * records search results in three linked maps, and collectMatchingAddresses reads those maps back
 * to match later queries. searchAddresses runs that lookup together with the city lists on an io
 * thread and hands the matches to a callback on the main thread. Weather is kept per key, and
 * hourly weather per time-prefixed key, which removeOldHourlyWeather prunes.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torvinix.arc.weather.models.FamousCity;
import com.torvinix.arc.weather.models.LocalCity;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.location.Geometry;
import com.torvinix.arc.weather.models.location.Location;
import com.torvinix.arc.weather.models.search.SearchAddress;
import com.torvinix.arc.weather.models.search.SearchAddressEntity;
import com.torvinix.arc.weather.models.weather.WeatherEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationCache {
    public static LocationCache instance;

    public static LocationCache getInstance() {
        if (instance == null) {
            instance = new LocationCache();
        }
        return instance;
    }

    /**
     * Walks getAddressList and returns the first entry whose formatted address equals the string.
     * Returns null when either argument is null or nothing matches.
     */
    public static Address findAddress(final Context context, String address) {
        if (context == null || address == null) {
            return null;
        }
        List<Address> entryList = getAddressList(context);
        if (entryList != null && !entryList.isEmpty()) {
            for (Address entry : entryList) {
                if (address.equals(entry.getFormatted_address())) {
                    return entry;
                }
                // "CURRENT_ADDRESS" is the key getAddressKey gives the current-location entry, so
                // a key made there can be looked up again here.
                if (entry.isCurrentAddress && address.equals("CURRENT_ADDRESS")) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Builds a fresh list on each call. When the KEY_CURRENT_LOCATION flag is set, the current
     * location is added first, so it sits at index 0 ahead of the saved addresses.
     */
    public static List<Address> getAddressList(final Context context) {
        try
        {
            List mListAddress = new ArrayList();
            if(PreferenceStore.getInstance().getBoolean("KEY_CURRENT_LOCATION")) {
                Address currentAddress = ((Address)getCurrentAddress(context));
                // A placeholder flagged as current, with no geometry, keeps the first slot when no
                // usable current address is stored.
                if(currentAddress == null || currentAddress.getGeometry() == null) {
                    currentAddress = new Address();
                    currentAddress.isCurrentAddress = true;
                }
                mListAddress.add(currentAddress);
            }
            mListAddress.addAll((List)AddressStore.getAddresses(context));

            Logger.debug(new Object[] {(new StringBuilder()).append("mListAddress: ").append(mListAddress.size()).toString() });
            return mListAddress;
        }
        catch(Exception e) {
            e.printStackTrace();
            // Any exception yields an empty list, and entries already collected are discarded.
            return new ArrayList();
        }
    }

    /**
     * Reads the object stored under KEY_OBJECT_ADDRESS and marks it as current. If getObject
     * returns null, setting the flag throws, and the catch turns that into a null result.
     */
    public static Address getCurrentAddress(Context context) {
        try {
            Address currentAddress = ((Address) (AddressStore.getObject("KEY_OBJECT_ADDRESS", new TypeToken<Address>() {
            }.getType(), context)));
            currentAddress.isCurrentAddress = true;
            return currentAddress;
        } catch (Exception error) {
            error.printStackTrace();
        }
        return null;
    }

    /**
     * A null context, an empty stored string or any parsing exception gives a new empty list.
     */
    public List<FamousCity> getFamousCities(Context context) {
        if(context != null)
            try
            {
                String famousCitiesData = PreferenceStore.getInstance().getString("FAMOUS_CITIES_DATA", "");
                if(!famousCitiesData.isEmpty())
                    return (List)JsonUtils.fromJson(famousCitiesData, new TypeToken<List<FamousCity>>() {
                    }.getType());
            }
            catch(Exception e)
            {
                Logger.error(new Object[] {
                        e
                });
            }
        return new ArrayList();
    }

    /**
     * Only JsonSyntaxException is caught here; any other exception reaches the caller.
     */
    public List<LocalCity> getLocalCities(Context context) {
        if(context != null)
            try
            {
                String data = PreferenceStore.getInstance().getString("LOCAL_CITIES_DATA", "");
                // An empty stored string skips parsing and falls through to the empty list.
                if(!data.isEmpty())
                    return (List)JsonUtils.fromJson(data, (new TypeToken<List<LocalCity>>() {
                    }).getType());
            }
            catch(JsonSyntaxException ex) { }
        return new ArrayList();
    }


    /**
     * Gives "CURRENT_ADDRESS" for the current-location entry and the trimmed formatted address
     * otherwise. For example, " Paris " becomes "Paris". A null argument throws inside the try and
     * yields "".
     */
    public static String getAddressKey(Address a) {
        try {
            StringBuilder key = new StringBuilder();
            if(a.isCurrentAddress)
                key.append("CURRENT_ADDRESS");
            else
                key.append(a.getFormatted_address());
            return key.toString().trim();
        } catch (Exception ex) {
            Logger.error(new Object[] {ex});
        }
        return "";
    }

    /**
     * Replaces the whole stored list with the given one. A null context or null list leaves the
     * stored list unchanged.
     */
    public void saveLocalCities(Context context, List<LocalCity> localCities) {
        if(context != null && localCities != null) {
            String json = JsonUtils.toJson(localCities);
            PreferenceStore.getInstance().putString("LOCAL_CITIES_DATA", json);
        }
    }

    /**
     * Parses the map from coordinate key to stored result. A null context or unparsable text gives
     * an empty JSONObject.
     */
    public JSONObject getSearchedAddresses(Context context)
    {
        if(context != null)
            try
            {
                return new JSONObject(PreferenceStore.getInstance().getString("ADDRESS_SEARCHED", "{}"));
            }
            catch(Exception ex) { }
        return new JSONObject();
    }

    public void saveFamousCities(Context context, List<FamousCity> famousCities) {
        if (context != null && famousCities != null) {
            String json = JsonUtils.toJson(famousCities);
            PreferenceStore.getInstance().putString("FAMOUS_CITIES_DATA", json);
        }
    }

    /**
     * Matches are gathered in a fixed order: earlier search results first, then famous cities,
     * then local cities. Duplicates across these sources are kept.
     */
    public void searchAddresses(final Context context, final String address, final AddressListCallback callback)
    {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                List<Address> results = new ArrayList<>();
                collectMatchingAddresses(context, address, results);
                List<FamousCity> listFamousCities = getFamousCities(context);
                List<LocalCity> listLocalCities = getLocalCities(context);
                for (int i = 0; i < listFamousCities.size(); i++) {
                    // The query is normalized before matchesQuery, which lowercases both sides.
                    // The city's search_name must therefore be comparable to the normalized form.
                    if (matchesQuery(listFamousCities.get(i).search_name, AppUtils.normalize(address))) {
                        Address c = new Address();
                        com.torvinix.arc.weather.models.location.Location loc = new com.torvinix.arc.weather.models.location.Location(listFamousCities.get(i).latitude, listFamousCities.get(i).longitude);
                        c.setFormatted_address(listFamousCities.get(i).address_name);
                        c.setGeometry(new Geometry(loc));
                        results.add(c);
                    }
                }
                for (int i = 0; i < listLocalCities.size(); i++) {
                    if (matchesQuery(listLocalCities.get(i).search_name, AppUtils.normalize(address))) {
                        Address c = new Address();
                        com.torvinix.arc.weather.models.location.Location loc = new com.torvinix.arc.weather.models.location.Location(listLocalCities.get(i).latitude, listLocalCities.get(i).longitude);
                        c.setFormatted_address(listLocalCities.get(i).address_name);
                        c.setGeometry(new Geometry(loc));
                        results.add(c);
                    }
                }
                emitter.onNext(results);
            } catch (Exception e) {
                Logger.error(e);
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Object>) data -> {
            // With a null callback the result is dropped. On error the callback still runs, with
            // an empty list.
            if(callback != null) {
                callback.onResult(address, (List)data);
                return;
            }
        }, (Consumer<Throwable>) error -> {
            if(callback != null)
                callback.onResult(address, new ArrayList<Address>());
        });
    }

    /**
     * Finds coordinate keys in two ways. The name map maps a normalized address name to one key,
     * and the query map maps a normalized earlier query to several keys. The HashSet merges both,
     * so a result reached both ways is added once. Each key is then resolved in the root map and
     * turned into an Address.
     */
    public void collectMatchingAddresses(Context context, String query, List<Address> dest)
    {
        try
        {
            JSONObject rootData = getSearchedAddresses(context);
            HashSet<String> mHashKeyAddresses = new HashSet<String>();
            String addressNameSearched = PreferenceStore.getInstance().getString("ADDRESS_NAME_SEARCH", "{}");
            String addressKeySearched = PreferenceStore.getInstance().getString("ADDRESS_KEY_SEARCH", "{}");
            org.json.JSONObject mapAddressName = new org.json.JSONObject(addressNameSearched);
            org.json.JSONObject mapKeySearch = new org.json.JSONObject(addressKeySearched);
            Iterator iterator = mapAddressName.keys();
            for(String key; iterator.hasNext(); ) {
                key = ((String) iterator.next());
                if(matchesQuery(key, AppUtils.normalize(query)))
                    mHashKeyAddresses.add(mapAddressName.getString(key));
            }

            iterator = mapKeySearch.keys();
            for(String key; iterator.hasNext(); ) {
                key = ((String) iterator.next());
                if(matchesQuery(key, AppUtils.normalize(query)))
                    mHashKeyAddresses.addAll(Arrays.asList(mapKeySearch.getString(key).split("\\|")));
            }
            // HashSet iteration order is not defined, so these results come out in no fixed order.
            for(Iterator iterator1 = mHashKeyAddresses.iterator(); iterator1.hasNext(); ) {
                String key = ((String) iterator1.next());
                try {
                    // A key with no entry in the root map throws JSONException, which skips only
                    // that key.
                    String json = rootData.getJSONObject(key).toString();
                    SearchAddressEntity searchItem = (SearchAddressEntity)JsonUtils.fromJson(json, new TypeToken<SearchAddressEntity>() {
                    }.getType());
                    Address c = new Address();
                    com.torvinix.arc.weather.models.location.Location loc = new com.torvinix.arc.weather.models.location.Location(searchItem.latitude, searchItem.longitude);
                    c.setFormatted_address(searchItem.address_name);
                    c.setGeometry(new Geometry(loc));
                    dest.add(c);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A case-insensitive substring test in which only the query is trimmed. For example, target
     * "Paris" with query " PA " checks whether "paris" contains "pa", which is true. An empty
     * query matches every target, and a null target throws NullPointerException.
     */
    public final boolean matchesQuery(String target, String query) {
        return ("" + target.toLowerCase()).contains(query.toLowerCase().trim());
    }

    /**
     * Returns null when context or response is null, so callers must check. The returned
     * Observable writes nothing until it is subscribed. It emits true even when response.results
     * is null, in which case nothing is stored.
     */
    public Observable<Object> saveSearchResults(final Context context, final SearchAddress response) {
        if (context != null && response != null) {
            return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                try {
                    if (response.results != null) {
                        String textRootDataExists = PreferenceStore.getInstance().getString("ADDRESS_SEARCHED", "{}");
                        String addressNameSearched = PreferenceStore.getInstance().getString("ADDRESS_NAME_SEARCH", "{}");
                        String addressKeySearched = PreferenceStore.getInstance().getString("ADDRESS_KEY_SEARCH", "{}");
                        org.json.JSONObject rootDataExists = new org.json.JSONObject(textRootDataExists);
                        org.json.JSONObject mapAddressName = new org.json.JSONObject(addressNameSearched);
                        org.json.JSONObject mapKeySearch = new org.json.JSONObject(addressKeySearched);
                        for (int i = 0; i < response.results.size(); i++) {
                            String textResult = JsonUtils.toJson(response.results.get(i));
                            // Results are keyed by "<latitude>ll<longitude>"
                            StringBuilder keyName = new StringBuilder();
                            keyName.append(response.results.get(i).latitude);
                            keyName.append("ll");
                            keyName.append(response.results.get(i).longitude);
                            // put replaces any earlier result with the same coordinates, so saving
                            // the same place again keeps one copy.
                            rootDataExists.put(keyName.toString().trim(), new org.json.JSONObject(textResult));
                            // Only one key is kept per normalized name. A later result with the
                            // same name overwrites the earlier key.
                            mapAddressName.put(AppUtils.normalize(response.results.get(i).address_name), keyName.toString().trim());
                            // Every result of one response shares response.key, so its entry
                            // lists all their keys, separated by "|".
                            String resultKeys = i == 0 ? "" : mapKeySearch.getString(AppUtils.normalize(response.key)) + "|";
                            mapKeySearch.put(AppUtils.normalize(response.key), resultKeys + keyName.toString().trim());

                        }
                        Logger.debug("rootData: " + rootDataExists);
                        Logger.debug("mapAddressName: " + mapAddressName);
                        Logger.debug("mapKeySearch: " + mapKeySearch);
                        // All three maps are written only after the loop finishes. An exception
                        // inside the loop therefore stores none of them, and the maps stay
                        // consistent with each other.
                        PreferenceStore.getInstance().putString("ADDRESS_SEARCHED", rootDataExists.toString());
                        PreferenceStore.getInstance().putString("ADDRESS_NAME_SEARCH", mapAddressName.toString());
                        PreferenceStore.getInstance().putString("ADDRESS_KEY_SEARCH", mapKeySearch.toString());
                    }
                    emitter.onNext(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    emitter.onError(ex);
                }
                emitter.onComplete();
            });
        }
        return null;
    }

    /**
     * Parses the whole stored map, adds or replaces the entry for timeKey, and writes the map
     * back. The weather is stored as a JSON string value, not as a nested object. OutOfMemoryError
     * is caught as well as Exception.
     */
    public void saveWeather(Context context, String timeKey, WeatherEntity weatherData) {
        if (context != null && weatherData != null) {
            try {
                JSONObject mapData_Time = new JSONObject(PreferenceStore.getInstance().getString("com.torvinix.arc.weather.proWEATHER_DATA", "{}"));
                String weatherDataText = JsonUtils.toJson(weatherData);
                mapData_Time.put(timeKey, weatherDataText);
                PreferenceStore.getInstance().putString("com.torvinix.arc.weather.proWEATHER_DATA", mapData_Time.toString());
            } catch (Exception e) {
                Logger.error(e);
            } catch (OutOfMemoryError e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Returns null when the context is null, the key is absent or any step fails. String.valueOf
     * turns the stored value back into the JSON text that fromJson parses.
     */
    public WeatherEntity getWeather(Context context, String key) {
        if (context != null) {
            try {
                JSONObject rootData = new JSONObject(PreferenceStore.getInstance().getString("com.torvinix.arc.weather.proWEATHER_DATA", "{}"));
                if (rootData.has(key)) {
                    Logger.error("Exist data for: " + key);
                    String weatherString = String.valueOf(rootData.get(key));
                    WeatherEntity w = JsonUtils.fromJson(weatherString, WeatherEntity.class);
                    return w;
                }
            } catch (Exception e) {
                Logger.error(e);
            } catch (OutOfMemoryError e) {
                Logger.error(e);
            }
        }
        return null;
    }

    /**
     * The entry key is the string form of timeObject, then "_", then key. For example, 500 and
     * "home" give "500_home". removeOldHourlyWeather reads the part before the first "_" as
     * seconds, so the entry survives pruning only if timeObject prints as a number.
     */
    public void saveHourlyWeather(Context context, Object timeObject, String key, WeatherEntity weatherData) {
        if (context != null && weatherData != null) {
            try {
                JSONObject rootData = new JSONObject(PreferenceStore.getInstance().getString("com.torvinix.arc.weather.proHOURLY_WEATHER_DATA_BY_TIME", "{}"));
                String json = JsonUtils.toJson(weatherData);
                rootData.put(timeObject + "_" + key, new JSONObject(json));
                PreferenceStore.getInstance().putString("com.torvinix.arc.weather.proHOURLY_WEATHER_DATA_BY_TIME", rootData.toString());
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Builds the same composite key as saveHourlyWeather. Returns null when that key is absent or
     * parsing fails.
     */
    public WeatherEntity getHourlyWeather(Context context, Object timeObject, String timeKey) {
        if (context != null) {
            try {
                JSONObject rootData = new JSONObject(PreferenceStore.getInstance().getString("com.torvinix.arc.weather.proHOURLY_WEATHER_DATA_BY_TIME", "{}"));
                String keyName = timeObject + "_" + timeKey;
                if (rootData.has(keyName)) {
                    Logger.debug("Exist data for: " + keyName);
                    String weatherString = String.valueOf(rootData.get(keyName));
                    return ((WeatherEntity) (JsonUtils.fromJson(weatherString, new TypeToken<WeatherEntity>() {
                    }.getType())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Rebuilds the hourly map on an io thread, keeping only entries whose leading time is not in
     * the past. The outcome is only logged.
     */
    public void removeOldHourlyWeather(Context context) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            try {
                JSONObject rootData = new JSONObject(PreferenceStore.getInstance().getString("com.torvinix.arc.weather.proHOURLY_WEATHER_DATA_BY_TIME", "{}"));
                JSONObject rootDataNew = new JSONObject();
                Iterator keys = rootData.keys();
                long currentTime = AppUtils.currentTimeMillis();
                while (keys.hasNext()) {
                    try {
                        // Keys start with a time in seconds followed by "_"
                        String keyName = keys.next().toString();
                        String[] parts = keyName.split("\\_");
                        // Seconds are scaled to milliseconds before comparing. For example,
                        // "500_home" with a current time of 600000 ms gives 500000 < 600000, so
                        // the entry is dropped.
                        if (Long.parseLong(parts[0]) * 1000L >= currentTime) {
                            rootDataNew.put(keyName, rootData.getJSONObject(keyName));
                        } else {
                            Logger.error("Remove old data: " + keyName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The new map is written even if it is empty, replacing the stored one.
                PreferenceStore.getInstance().putString("com.torvinix.arc.weather.proHOURLY_WEATHER_DATA_BY_TIME", rootDataNew.toString());
                emitter.onNext(true);
            } catch (Exception e) {
                Logger.error(e);
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Object>) data -> {
            Logger.error("success: " + data);
        }, (Consumer<Throwable>) error -> {
            Logger.error(error.getMessage());
        });
    }

    /**
     * Receives the query string exactly as passed to searchAddresses, with the matches. On failure
     * it receives an empty list.
     */
    public interface AddressListCallback {
        void onResult(String address, List<Address> results);
    }
}
