/*
 * Exercises LocationCache against the stores behind it: the address list built from AddressStore
 * with an optional current-location entry at the front, the weather cache keyed by getAddressKey,
 * and search results saved per query. The current entry gets the key "CURRENT_ADDRESS", and stored
 * entries get their formatted address, so lookups by either key reach the same objects. The search
 * test swaps the Rx schedulers, and they are reset after each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.search.SearchAddress;
import com.torvinix.arc.weather.models.search.SearchAddressEntity;
import com.torvinix.arc.weather.models.weather.WeatherEntity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Address place(String name, double lat, double lng) {
        Address address = new Address();
        address.setFormatted_address(name);
        address.insertLocation(lat, lng);
        return address;
    }

    /**
     * Resets the Rx plugin hooks so the trampoline schedulers set by the search test do not leak
     * into later tests in the same process.
     */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void addressListWithAndWithoutCurrentLocation() {
        AddressStore.addAddress(context, place("Paris, France", 48.85, 2.35));

        PreferenceStore.getInstance().putBoolean("KEY_CURRENT_LOCATION", false);
        // With current location off, the list holds only the stored addresses, and a stored
        // address's key is its formatted address.
        List<Address> list = LocationCache.getAddressList(context);
        assertEquals(1, list.size());
        assertEquals("Paris, France", LocationCache.getAddressKey(list.get(0)));

        // Switched on before any location is known: a placeholder comes first.
        PreferenceStore.getInstance().putBoolean("KEY_CURRENT_LOCATION", true);
        list = LocationCache.getAddressList(context);
        // With current location on, the list grows to two: the current-location placeholder, then
        // Paris.
        assertEquals(2, list.size());
        assertTrue(list.get(0).isCurrentAddress);
        assertEquals("Paris, France", LocationCache.findAddress(context, "Paris, France").getFormatted_address());
        assertTrue(LocationCache.findAddress(context, "CURRENT_ADDRESS").isCurrentAddress);

        // An Address saved under KEY_OBJECT_ADDRESS supplies the current location; it takes entry
        // 0 in place of the placeholder and still keys as "CURRENT_ADDRESS", not by its own name.
        AddressStore.saveObject(place("Hanoi, Vietnam", 21.0285, 105.8542), "KEY_OBJECT_ADDRESS", context);
        list = LocationCache.getAddressList(context);
        assertEquals("Hanoi, Vietnam", list.get(0).getFormatted_address());
        assertEquals("CURRENT_ADDRESS", LocationCache.getAddressKey(list.get(0)));
        assertEquals("Paris, France", list.get(1).getFormatted_address());

        AddressStore.removeAddressAt(context, 0);
        // Index 0 here refers to the stored list, not the combined one: Paris is removed and only
        // the current entry is left, whereas removing the current entry would have left the
        // placeholder plus Paris.
        assertEquals(1, LocationCache.getAddressList(context).size());
    }

    @Test
    public void weatherCacheRoundTripByAddressKey() {
        Address paris = place("Paris, France", 48.85, 2.35);
        // Only a latitude, a timezone and a current reading are given, and the rest of the entity
        // stays unset.
        WeatherEntity weather = JsonUtils.fromJson("{\"latitude\":48.85,\"timezone\":\"Europe/Paris\","
                + "\"currently\":{\"temperature\":50.5,\"icon\":\"rain\"}}", WeatherEntity.class);
        LocationCache.getInstance().saveWeather(context, LocationCache.getAddressKey(paris), weather);

        WeatherEntity cached = LocationCache.getInstance().getWeather(context, LocationCache.getAddressKey(paris));
        assertEquals("Europe/Paris", cached.getTimezone());
        // The temperature comes back as saved, 50.5, with no unit conversion in the cache.
        assertEquals(50.5, cached.getCurrently().getTemperature(), 0);
        // Nothing was saved under the current-location key, so its lookup yields null.
        assertNull(LocationCache.getInstance().getWeather(context, "CURRENT_ADDRESS"));
    }

    @Test
    public void everyServerResultIsFoundAgainByItsQuery() {
        // Trampoline schedulers run the save and the search on the test thread, so the results are
        // stored before searchAddresses reads them and the callback fires before the assertion.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        SearchAddress response = new SearchAddress();
        response.key = "big apple";
        response.results = new ArrayList<>();
        for (String name : Arrays.asList("New York City", "Brooklyn")) {
            SearchAddressEntity entity = new SearchAddressEntity();
            entity.address_name = name;
            // Each result gets a latitude of 40.6 plus the number of results already added, so the
            // two differ: 40.6 and 41.6.
            entity.latitude = 40.6 + response.results.size();
            entity.longitude = -74.0;
            response.results.add(entity);
        }
        LocationCache.getInstance().saveSearchResults(context, response).subscribe();

        List<List<Address>> found = new ArrayList<>();
        // The query differs from the saved key "big apple" only in case, yet it still finds both
        // results.
        LocationCache.getInstance().searchAddresses(context, "Big Apple", (query, results) -> found.add(results));
        assertEquals(2, found.get(0).size());
    }
}
