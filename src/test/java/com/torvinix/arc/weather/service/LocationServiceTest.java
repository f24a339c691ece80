/*
 * Drives the main screen's location button under Robolectric and follows the chain it sets off:
 * the click starts LocationService, a GPS fix handed to that service starts
 * FetchAddressIntentService, and its result ends up as the title, a pager page and a stored place.
 * With GPS off, the click shows a dialog instead, and its positive button opens the system
 * location settings. locate() does the shared setup and returns before any network reply arrives,
 * so each test then polls with ServerRule.await, against the HTTP server the rule starts for every
 * test. The LinesGeocoder shadow fixes what the geocoder returns, but only in tests whose @Config
 * names it.
 */
package com.torvinix.arc.weather.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.torvinix.arc.weather.AppStartTest;
import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import server.ServerRule;
import unnamed.GeoPlaceStore;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Pops started services in order and discards those of other classes until one for the given
     * class appears; if none was started, the queue runs dry, getNextStartedService yields null
     * and the loop throws NullPointerException.
     */
    public static Intent nextStarted(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        return intent;
    }

    /** The location icon with GPS off: the dialog's settings button opens the location settings. */
    @Test
    public void gpsSettingsDialogOpensTheLocationSettings() throws Exception {
        MainActivity main = (MainActivity) AppStartTest.startApp().requireActivity();
        // Both permissions are granted before the click, so the click is handled with location
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.ivLocation).performClick();
        // Clears the activities started so far, so the next started activity read below can only
        // come from the dialog's button.
        shadowOf(main).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper, so the button's effect is complete before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** The location icon with GPS on, and a fix at these coordinates geocoded. */
    static MainActivity locate(double lat, double lng) throws Exception {
        MainActivity main = (MainActivity) AppStartTest.startApp().requireActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the GPS provider enabled, the click starts LocationService rather than showing the
        // settings dialog used in the test above.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main.findViewById(R.id.ivLocation).performClick();

        // The service is built from the intent the click queued; startCommand(0, 1) passes flags 0
        // and start id 1, as for a first start.
        LocationService service = Robolectric.buildService(LocationService.class, nextStarted(LocationService.class))
                .create().startCommand(0, 1).get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Calling onLocationChanged directly delivers the fix as if the provider had reported it;
        // the service then starts FetchAddressIntentService for it.
        service.onLocationChanged(fix);
        Intent fetch = nextStarted(FetchAddressIntentService.class);
        // onHandleIntent runs on the test thread here, so the geocoder lookup is synchronous, but
        // any request it makes still completes on other threads, which is why callers poll.
        Robolectric.buildIntentService(FetchAddressIntentService.class, fetch).create().get().onHandleIntent(fetch);
        return main;
    }

    /** The fix has no geocoder answer, so the server names it; its place keeps both names. */
    @Test
    public void gpsFixBecomesTheFirstPagesAddress() throws Exception {
        MainActivity main = locate(48.8566, 2.3522);
        // await idles the main looper and sleeps 20 ms, up to 500 times, then asserts, so the
        // title has about ten seconds to appear.
        ServerRule.await(() -> "Ile-de-France, France".equals(main.tvTitle.getText().toString()));
        // The located place is shown at pager index 1, and that page's address keeps the fix's
        // latitude.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(48.8566, main.pagerAdapter.pages.get(1).address.getGeometry().getLocation().getLat(), 1e-9);
        // The stored place is looked up by the coordinates written as the same decimal strings;
        // its full name has three parts, while the title shows only the last two.
        assertEquals("Paris, Ile-de-France, France", GeoPlaceStore.findPlace(main, "48.8566", "2.3522").full_address_name);
    }

    /** A geocoder that answers every fix with one address of these lines. */
    @Implements(Geocoder.class)
    public static class LinesGeocoder {
        /**
         * Shared by every test that uses this shadow and never reset, so each such test sets it
         * before calling locate; a null value here would make getFromLocation throw.
         */
        static String[] lines;

        /**
         * Ignores the coordinates and max and returns exactly one Address, whose line i is
         * lines[i].
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address found = new Address(Locale.US);
            for (int i = 0; i < lines.length; i++) {
                found.setAddressLine(i, lines[i]);
            }
            return Collections.singletonList(found);
        }
    }

    /** A geocoder answer names the fix by its last two lines, the short form. */
    @Test
    @Config(shadows = LinesGeocoder.class)
    public void geocodedFixIsNamedByItsLastTwoLines() throws Exception {
        LinesGeocoder.lines = new String[] {"Rue de Rivoli", "75001 Paris", "France"};
        MainActivity main = locate(48.8606, 2.3376);
        ServerRule.await(() -> "75001 Paris, France".equals(main.tvTitle.getText().toString()));
        assertEquals("Rue de Rivoli, 75001 Paris, France", GeoPlaceStore.findPlace(main, "48.8606", "2.3376").full_address_name);
    }

    /** An answer of one line, the common case, is its own short form. */
    @Test
    @Config(shadows = LinesGeocoder.class)
    public void geocodedFixOfOneLineIsNamedByIt() throws Exception {
        // With a single line, the last two lines are just that line, so the title and the short
        // name both equal it.
        LinesGeocoder.lines = new String[] {"Rue de Rivoli, 75001 Paris, France"};
        MainActivity main = locate(48.8606, 2.3376);
        ServerRule.await(() -> "Rue de Rivoli, 75001 Paris, France".equals(main.tvTitle.getText().toString()));
        assertEquals("Rue de Rivoli, 75001 Paris, France", GeoPlaceStore.findPlace(main, "48.8606", "2.3376").short_address_name);
    }
}
