/*
 * Robolectric test of the daily notification toggle in the navigation drawer. setNoonZone shifts
 * the default zone so that local time is 12:01. Turning the toggle on then schedules one alarm
 * each for 06:00, 12:00 and 18:00, read back through the HOUR_OF_DAY extra of each pending intent.
 * The noon alarm is fired by hand, and the AlarmService it starts is run directly, which posts
 * notification 1100 from the cached Paris forecast.
 */
package com.torvinix.arc.weather.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.torvinix.arc.weather.MainActivity;
import com.torvinix.arc.weather.service.AlarmService;
import com.torvinix.arc.weather.service.LocationServiceTest;
import com.torvinix.arc.weather.service.NotificationServiceTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.WeatherFormatter;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerFragmentTest {
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A zone in which it is 12:01 now, so that noon's alarm is the current hour's. */
    public static void setNoonZone() {
        // This is the shift that takes now to 12:01 modulo one day. For example, at 23:00 UTC,
        // 12:01 minus 23:00 is -10h59m, which floorMod turns into 13h01m.
        long offset = Math.floorMod(12 * 3600000L + 60000L - System.currentTimeMillis(), 86400000L);
        // Shifts above 12 hours are taken one day back, so 13h01m becomes -10h59m. The zone thus
        // stays within plus or minus 12 hours while still reading 12:01.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "Noon"));
    }

    @Test
    public void dailyToggleSetsThreeAlarmsAndTheCurrentHoursPostsTheNotification() {
        setNoonZone();
        NotificationServiceTest.cacheParisForecast();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.navigationFragment.tgDailyNotification.performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        List<String> times = new ArrayList<>();
        ShadowAlarmManager.ScheduledAlarm noon = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // -1 stands for an alarm whose intent lacks the hour, which would then fail the list
            // check below.
            int hour = shadowOf(alarm.operation).getSavedIntent().getIntExtra("HOUR_OF_DAY", -1);
            times.add(hour + " " + WeatherFormatter.formatDateTime(alarm.getTriggerAtMs(), "HH:mm"));
            noon = hour == 12 ? alarm : noon;
            // 06:00 and 12:00 have passed today, so they start tomorrow.
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        }
        // A natural string sort puts "6 06:00" last, since '6' follows '1'.
        times.sort(null);
        assertEquals(Arrays.asList("12 12:00", "18 18:00", "6 06:00"), times);

        alarms.fireAlarm(noon);
        // Firing the pending intent starts AlarmService, and this reads back the intent it was
        // started with.
        Intent fired = LocationServiceTest.nextStarted(AlarmService.class);
        // The IntentService work is run by calling onHandleIntent directly, so the notification is
        // posted before the next line.
        Robolectric.buildIntentService(AlarmService.class, fired).create().get().onHandleIntent(fired);
        Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1100);
        assertEquals("Paris, France", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1\u00b0C (Drizzle)", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
