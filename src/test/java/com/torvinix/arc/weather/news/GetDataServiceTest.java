package com.torvinix.arc.weather.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torvinix.arc.weather.BaseApplication;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.service.NotificationServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AddressStore;

@RunWith(RobolectricTestRunner.class)
public class GetDataServiceTest {

    @Test
    public void weatherNewsShowsTheCachedWeatherUntilGotIt() {
        NotificationServiceTest.cacheParisForecast();

        GetDataService service = Robolectric.buildService(GetDataService.class).create().get();
        WeatherNewsDialog news = service.newsDialog;
        assertTrue(news.isShowing());
        assertEquals("Paris, France", news.tvAddressName.getText().toString());
        assertEquals("01", news.tvTemperature.getText().toString());
        assertEquals("C", news.tvTypeTemperature.getText().toString());

        news.dialog.findViewById(R.id.btn_got_it).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(news.isShowing());
        assertTrue(shadowOf(service).isStoppedBySelf());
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
        app.onCreate();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
