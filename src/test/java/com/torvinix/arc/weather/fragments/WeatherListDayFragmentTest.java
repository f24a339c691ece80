/*
 * Robolectric test that adds a WeatherListDayFragment to a bare AppCompatActivity with two
 * forecast days in its arguments. It checks the address header and the second row's day name and
 * temperatures, then taps that row and checks the details dialog. The day helper builds the
 * minimal DataDay that the list and dialog read, and text reads a TextView by id; the other
 * fragment tests in this package reuse both.
 */
package com.torvinix.arc.weather.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherListDayFragmentTest {
    ActivityController<AppCompatActivity> screen;

    @After
    public void destroyScreen() {
        screen.destroy();
    }

    /**
     * Temperatures go in as Fahrenheit and show as Celsius by default: (86-32)*5/9 = 30 and
     * (59-32)*5/9 = 15. moonPhase is kept as the string "0.5".
     */
    static DataDay day(long time, double max, double min) {
        DataDay day = new DataDay();
        day.time = time;
        day.summary = "Clear";
        day.icon = "clear-day";
        day.temperatureMax = max;
        day.temperatureMin = min;
        day.moonPhase = "0.5";
        return day;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dayListShowsEachForecastDayAndTapOpensItsDetails() {
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = screen.get();
        ArrayList<DataDay> days = new ArrayList<>();
        days.add(day(1699999200L, 68, 50));
        // One day of seconds after the first record; in the UTC zone with offset 0 it reads as
        // "Wednesday".
        days.add(day(1699999200L + 86400, 86, 59));
        Bundle args = new Bundle();
        args.putSerializable("KEY_DAY", days);
        args.putString("KEY_TIMEZONE", "UTC");
        args.putInt("KEY_OFFSET", 0);
        args.putString("KEY_ADDRESS_NAME", "Paris, France");
        WeatherListDayFragment fragment = new WeatherListDayFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("Paris, France", fragment.tvAddressName.getText().toString());
        assertEquals(2, fragment.lvDay.getAdapter().getCount());
        // getView with no convertView builds a fresh row for position 1.
        View row = fragment.lvDay.getAdapter().getView(1, null, fragment.lvDay);
        assertEquals("Wednesday", text(row, R.id.tv_row_time));
        assertEquals("30° / 15°", text(row, R.id.tv_row_temperature));

        row.performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        // The dialog shows the same converted maximum, without the degree sign.
        assertEquals("30", text(details.getWindow().getDecorView(), R.id.tvMaxTemperature));
    }
}
