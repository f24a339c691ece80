package com.torvinix.arc.weather.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.WeatherServer;
import unnamed.LocationCache;

@RunWith(RobolectricTestRunner.class)
public class HourlyByTimeFragmentTest {
    HttpServer server;
    ActivityController<AppCompatActivity> screen;

    @Before
    public void startServer() throws Exception {
        server = WeatherServer.start(0);
        System.setProperty("arc.server", "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        screen.destroy();
        server.stop(0);
        System.clearProperty("arc.server");
    }

    @Test
    public void dayFromTheServerIsListedByHourAndCachedForThatDay() throws Exception {
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = screen.get();
        long day = 1699999200L;
        HourlyByTimeFragment fragment = HourlyByTimeFragment.newInstance("Paris, France", "Europe/Paris", 48.8566, 2.3522, day);
        fragment.setDayData(WeatherListDayFragmentTest.day(day, 60, 45));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        for (int i = 0; i < 500 && fragment.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(48, fragment.lvHourly.getAdapter().getCount());
        assertNotNull(LocationCache.getInstance().getHourlyWeather(host, day, "Paris, France"));
    }
}
