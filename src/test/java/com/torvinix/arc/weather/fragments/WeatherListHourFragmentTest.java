/*
 * Robolectric test of WeatherListHourFragment with two hourly records and one day record in its
 * arguments. It checks the second row's time and temperature, then switches the temperature
 * preference to Fahrenheit and raises the temperature change event to see the row re-rendered.
 * Finally it taps the row and checks the details dialog's moon phase. The hour records carry no
 * moon phase, so the 0.5 shown can only come from the day passed under KEY_DAY.
 */
package com.torvinix.arc.weather.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.DataHour;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PreferenceStore;
import unnamed.SettingsChangeEvents;
import unnamed.WeatherFormatter;

@RunWith(RobolectricTestRunner.class)
public class WeatherListHourFragmentTest {
    ActivityController<AppCompatActivity> screen;

    @After
    public void destroyScreen() {
        screen.destroy();
    }

    /**
     * Only time, summary, icon and temperature are set, with the temperature in Fahrenheit.
     */
    static DataHour hour(long time, double temperature) {
        DataHour hour = new DataHour();
        hour.time = time;
        hour.summary = "Clear";
        hour.icon = "clear-day";
        hour.temperature = temperature;
        return hour;
    }

    @Test
    public void hourListShowsEachHourAndKeepsTheMoonPhaseAfterAUnitChange() {
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = screen.get();
        ArrayList<DataHour> hours = new ArrayList<>();
        hours.add(hour(1699999200L, 68));
        // One hour after the first record; in UTC it shows as "Tue 23:00".
        hours.add(hour(1700002800L, 77));
        ArrayList<DataDay> days = new ArrayList<>();
        days.add(WeatherListDayFragmentTest.day(1699999200L, 80, 60));
        Bundle args = new Bundle();
        args.putSerializable("KEY_HOURLY", hours);
        args.putSerializable("KEY_DAY", days);
        args.putString("KEY_TIMEZONE", "UTC");
        args.putInt("KEY_OFFSET", 0);
        args.putString("KEY_ADDRESS_NAME", "Paris, France");
        WeatherListHourFragment fragment = new WeatherListHourFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(2, fragment.lvHourly.getAdapter().getCount());
        View row = fragment.lvHourly.getAdapter().getView(1, null, fragment.lvHourly);
        assertEquals("Tue 23:00", WeatherListDayFragmentTest.text(row, R.id.tv_row_time));
        // 77 Fahrenheit shows as 25 Celsius, since (77-32)*5/9 = 25.
        assertEquals("25°", WeatherListDayFragmentTest.text(row, R.id.tv_row_temperature));

        // The preference is written first and the change event raised after, so rows built next
        // read Fahrenheit; the same record then shows an unconverted 77.
        PreferenceStore.getInstance().putBoolean("KEY_FAHRENHEIT_TEMPERATURE", true);
        SettingsChangeEvents.temperature.notifyChanged();
        row = fragment.lvHourly.getAdapter().getView(1, null, fragment.lvHourly);
        assertEquals("77°", WeatherListDayFragmentTest.text(row, R.id.tv_row_temperature));

        row.performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        // getMoonPhaseText with the host context gives the expected label for phase 0.5.
        assertEquals(WeatherFormatter.getMoonPhaseText(0.5, host),
                WeatherListDayFragmentTest.text(details.getWindow().getDecorView(), R.id.tv_moon_phases));
    }
}
