/*
 * Robolectric tests of GetDataService, which shows a weather news dialog built from the cached
 * Paris forecast. Each test first caches that forecast through NotificationServiceTest, then
 * creates the service and inspects its dialog. A forecast ten minutes old is shown unchanged. A
 * forecast missing its current summary yields no dialog and no recorded showing. The application's
 * onCreate starts the service only on its first run of the day.
 */
package com.torvinix.arc.weather.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torvinix.arc.weather.BaseApplication;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.service.NotificationServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AddressStore;
import unnamed.LocationCache;

@RunWith(RobolectricTestRunner.class)
public class GetDataServiceTest {

    @Test
    public void weatherNewsShowsTheCachedWeatherUntilGotIt() {
        // cacheParisForecast returns the address, whose key finds the cached weather.
        String key = LocationCache.getAddressKey(NotificationServiceTest.cacheParisForecast());
        WeatherEntity cached = LocationCache.getInstance().getWeather(RuntimeEnvironment.getApplication(), key);
        // Ages the cache by 600000 ms, ten minutes, and saves it back before the service starts.
        cached.setUpdatedTime(cached.getUpdatedTime() - 600000);
        LocationCache.getInstance().saveWeather(RuntimeEnvironment.getApplication(), key, cached);

        GetDataService service = Robolectric.buildService(GetDataService.class).create().get();
        // Ten minutes old, the cache is shown as it is and keeps its age.
        assertEquals(cached.getUpdatedTime(), LocationCache.getInstance().getWeather(service, key).getUpdatedTime());
        WeatherNewsDialog news = service.newsDialog;
        assertTrue(news.isShowing());
        assertEquals("Paris, France", news.tvAddressName.getText().toString());
        // The cached current temperature shows as two digits, with its unit in a separate view.
        assertEquals("01", news.tvTemperature.getText().toString());
        assertEquals("C", news.tvTypeTemperature.getText().toString());

        // Got it closes the dialog. After the looper idles, the service has stopped itself.
        news.dialog.findViewById(R.id.btn_got_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(news.isShowing());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void newsThatCannotBeFilledIsNeitherShownNorCounted() {
        Address paris = NotificationServiceTest.cacheParisForecast();
        WeatherEntity weather = LocationCache.getInstance().getWeather(RuntimeEnvironment.getApplication(), LocationCache.getAddressKey(paris));
        // Blanking the current summary leaves the service unable to fill the dialog.
        weather.getCurrently().summary = null;
        LocationCache.getInstance().saveWeather(RuntimeEnvironment.getApplication(), LocationCache.getAddressKey(paris), weather);

        GetDataService service = Robolectric.buildService(GetDataService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(service.newsDialog);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // A show time of 0 means no showing was recorded for this failed attempt.
        assertEquals(0, AddressStore.getShowTime());
    }

    @Test
    public void appStartShowsTheNewsOnceADay() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        NotificationServiceTest.cacheParisForecast();
        AddressStore.initDefaults();

        app.onCreate();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GetDataService.class.getName(), started.getComponent().getClassName());
        assertTrue(Robolectric.buildService(GetDataService.class, started).create().get().newsDialog.isShowing());
        // A second start starts no service, since the showing from the first start was recorded
        // for the day.
        app.onCreate();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
