/*
 * Robolectric tests of the settings screen. The first turns on daily notifications, presses Done
 * and checks that three alarms are scheduled after now. It runs under a default zone where local
 * time is 12:01, so the 06:00 and 12:00 slots have already passed today. The second checks that
 * the wind unit dialog marks the unit in use, and that a picked unit is saved and shown. The zone
 * is captured per test instance and restored afterwards, because setNoonZone changes the JVM
 * default.
 */
package com.torvinix.arc.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torvinix.arc.weather.fragments.NavigationDrawerFragmentTest;
import com.torvinix.arc.weather.models.WindSpeed;
import com.torvinix.arc.weather.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.TimeZone;

import unnamed.PreferenceStore;
import unnamed.WeatherFormatter;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * JUnit builds a new instance for each test, so this holds the zone from before that test
     * changes it.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void doneWithDailyNotificationsSetsTheirThreeAlarmsAheadOfNow() {
        NavigationDrawerFragmentTest.setNoonZone();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((ToggleButton) settings.findViewById(R.id.tgNotifi_settings)).setChecked(true);
        // Done applies the checked toggle, which is what schedules the alarms read below.
        settings.findViewById(R.id.tvDone).performClick();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(3, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        }
    }

    @Test
    public void windUnitListPreselectsTheUnitInUseAndSavesTheChosenOne() {
        // No unit is saved in this test, so the Kmh label is expected as the starting one.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView label = settings.findViewById(R.id.tv_wind_speed_format);
        assertEquals(WeatherFormatter.getWindSpeedLabel(settings, WindSpeed.Kmh), label.getText().toString());

        label.performClick();
        ListView units = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The checked position equals the enum ordinal, so units are listed in WindSpeed order and
        // a click can be aimed by ordinal.
        assertEquals(WindSpeed.Kmh.ordinal(), units.getCheckedItemPosition());
        units.performItemClick(units.getChildAt(WindSpeed.Ms.ordinal()), WindSpeed.Ms.ordinal(), 0);
        // The choice is stored as the enum's toString under WIND_SPEED_UNIT, and the label updates
        // at once.
        assertEquals(WindSpeed.Ms.toString(), PreferenceStore.getInstance().getString("WIND_SPEED_UNIT"));
        assertEquals(WeatherFormatter.getWindSpeedLabel(settings, WindSpeed.Ms), label.getText().toString());
    }
}
