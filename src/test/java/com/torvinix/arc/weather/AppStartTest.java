/*
 * Runs the app end to end under Robolectric against the HttpServer held by ServerRule. startMain
 * clicks Done on the settings screen and starts the MainActivity that click launched, and startApp
 * then waits until pager page 1 holds a forecast. The tests compare that page and its Details
 * dialog with the cached forecast. They also cover the offline dialog, the IP lookup's progress
 * dialog, a connectivity change that adds an address, and refreshing online and offline. Cached
 * weather is read through LocationCache under the address key.
 */
package com.torvinix.arc.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvinix.arc.weather.activities.SettingActivity;
import com.torvinix.arc.weather.fragments.HomeFragment;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.Currently;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.service.NotificationServiceTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;
import unnamed.AddressStore;
import unnamed.LocationCache;
import unnamed.WeatherFormatter;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** First run: Done on the settings screen opens MainActivity. */
    static MainActivity startMain() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tvDone).performClick();
        // getNextStartedActivity returns the Intent the Done click started without launching it,
        // so the test checks that it names MainActivity and then passes it to buildActivity.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The first run's page 1, once its forecast is loaded. */
    public static HomeFragment startApp() throws InterruptedException {
        MainActivity main = startMain();
        // ServerRule.await holds until the pager adapter, page 1 and that page's weatherEntity all
        // exist, since the forecast arrives from the server after setup returns.
        ServerRule.await(() -> main.pagerAdapter != null && main.pagerAdapter.pages.get(1) != null
                && main.pagerAdapter.pages.get(1).weatherEntity != null);
        return main.pagerAdapter.pages.get(1);
    }

    static WeatherEntity cached(Address address) {
        // Reads the app's own cached copy under LocationCache.getAddressKey, so assertions compare
        // views with what was stored rather than with the raw server reply.
        return LocationCache.getInstance().getWeather(RuntimeEnvironment.getApplication(), LocationCache.getAddressKey(address));
    }

    @Test
    public void firstRunShowsTheServersForecastOnTheFirstPage() throws Exception {
        HomeFragment page = startApp();
        WeatherEntity forecast = cached(page.address);
        assertNotNull(forecast);

        // The reply is in US units, and the view shows the temperature converted to Celsius and
        // rounded, so the text is parsed to a long and matched against Math.round of the
        // conversion.
        assertEquals(Math.round(WeatherFormatter.fahrenheitToCelsius(forecast.getCurrently().getTemperature())),
                Long.parseLong(((TextView) page.rootView.findViewById(R.id.tvTemperature)).getText().toString()));
        assertEquals(WeatherFormatter.getSummaryText(forecast.getCurrently().getSummary(), page.getContext()),
                ((TextView) page.rootView.findViewById(R.id.tvSummary)).getText().toString());
        // The summary fits, so its "Details" link is hidden.
        assertFalse(page.rootView.findViewById(R.id.tv_detail_currently).isShown());
        // Each list has one row per entry in the forecast's hourly or daily data.
        assertEquals(forecast.getHourly().getData().size(),
                ((RecyclerView) page.rootView.findViewById(R.id.rvHour)).getAdapter().getItemCount());
        assertEquals(forecast.getDaily().getData().size(),
                ((RecyclerView) page.rootView.findViewById(R.id.rvDay)).getAdapter().getItemCount());

        // Its Details dialog keeps the rain probability and shows wind speed with the bearing.
        page.rootView.findViewById(R.id.tv_detail_currently).performClick();
        // Idling lets the dialog opened by the click finish showing before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_rain_probability)).getText().toString().endsWith("%"));
        Currently now = forecast.getCurrently();
        // Expected text is the rounded km/h speed, a space, the km label, a comma and space, and
        // then the bearing text.
        assertEquals(Math.round(WeatherFormatter.toKilometersPerHour(now.getWindSpeed())) + " " + page.getString(R.string.distance_km)
                + ", " + WeatherFormatter.getWindBearingText(now.getWindBearing(), page.getContext()),
                ((TextView) dialog.findViewById(R.id.tvWind)).getText().toString());
    }

    @Test
    public void onlineStartWithoutCurrentLocationShowsNoOfflineDialog() {
        // With a forecast already cached, MainActivity is started directly, without the settings
        // step, and must leave noNetworkDialog null.
        NotificationServiceTest.cacheParisForecast();
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().noNetworkDialog);
    }

    @Test
    public void ipLookupWithoutACountryClosesTheProgressDialog() throws Exception {
        server.server.createContext("/ip", exchange -> {
            // The body is the two bytes of "{}", a JSON object with no country field, and the
            // length given to sendResponseHeaders matches those two bytes.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        MainActivity main = startMain();
        // Passes only when a ProgressDialog has been shown and MainActivity's progressDialog field
        // is null again.
        ServerRule.await(() -> main.progressDialog == null
                && ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog));
    }

    @Test
    public void connectivityChangeWithinTheRebuildThrottleStillShowsANewAddress() throws Exception {
        MainActivity main = startApp().mainActivity;
        int pages = main.pagerAdapter.getCount();
        Address paris = new Address();
        paris.setFormatted_address("Paris, France");
        paris.insertLocation(48.8566, 2.3522);
        AddressStore.addAddress(main, paris);
        // Setting lastPagerUpdateTime to now puts the broadcast inside the rebuild throttle, yet
        // the count must still grow by one for the added Paris address.
        main.lastPagerUpdateTime = System.currentTimeMillis();

        // The receiver is called directly and the count is read at once, so the new page must be
        // added synchronously within onReceive.
        main.networkReceiver.onReceive(main, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(pages + 1, main.pagerAdapter.getCount());
    }

    @Test
    public void pullToRefreshAsksTheServerAgain() throws Exception {
        HomeFragment page = startApp();
        WeatherEntity old = cached(page.address);
        // Ages the cached forecast by 20 minutes and saves it back. The wait needs an update time
        // more than 10 minutes past the aged one, which the old copy cannot meet, so the refresh
        // must store a new forecast.
        old.setUpdatedTime(old.getUpdatedTime() - 20 * 60 * 1000);
        LocationCache.getInstance().saveWeather(page.getContext(), LocationCache.getAddressKey(page.address), old);

        page.onRefresh();
        ServerRule.await(() -> cached(page.address).getUpdatedTime() > old.getUpdatedTime() + 10 * 60 * 1000);
    }

    @Test
    public void refreshWhileOfflineSaysSo() throws Exception {
        HomeFragment page = startApp();
        WeatherEntity old = cached(page.address);
        // Zero makes the cached copy as old as it can be, and a null active network reports no
        // connection, so onRefresh must toast network_not_found.
        old.setUpdatedTime(0);
        LocationCache.getInstance().saveWeather(page.getContext(), LocationCache.getAddressKey(page.address), old);
        ConnectivityManager connectivity = (ConnectivityManager) page.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        page.onRefresh();
        // Idling runs work posted by onRefresh before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.network_not_found), ShadowToast.getTextOfLatestToast());
    }
}
