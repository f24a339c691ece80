/*
 * Robolectric test that attaches an HourlyByTimeFragment for Paris and one day to a bare
 * AppCompatActivity. The fragment fetches that day's hours from the server behind ServerRule, and
 * the test waits until its progress bar leaves VISIBLE. It then checks that the list holds 48 rows
 * and that LocationCache holds hourly weather under the same day timestamp and address name.
 */
package com.torvinix.arc.weather.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ServerRule;
import unnamed.LocationCache;

@RunWith(RobolectricTestRunner.class)
public class HourlyByTimeFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();
    ActivityController<AppCompatActivity> screen;

    @After
    public void destroyScreen() {
        screen.destroy();
    }

    @Test
    public void dayFromTheServerIsListedByHourAndCachedForThatDay() throws Exception {
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = screen.get();
        // Epoch seconds. The same value names the day for the fragment, for the DataDay and for
        // the cache lookup.
        long day = 1699999200L;
        HourlyByTimeFragment fragment = HourlyByTimeFragment.newInstance("Paris, France", "Europe/Paris", 48.8566, 2.3522, day);
        // Given before the commit, so the day summary is there when the fragment's view is
        // created.
        fragment.setDayData(WeatherListDayFragmentTest.day(day, 60, 45));
        // commitNow attaches the fragment synchronously, so its view exists before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ServerRule.await(() -> fragment.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(48, fragment.lvHourly.getAdapter().getCount());
        assertNotNull(LocationCache.getInstance().getHourlyWeather(host, day, "Paris, France"));
    }
}
