/*
 * Checks that SettingsChangeEvents reaches WeatherListDayFragment. A unit change confirmed in
 * DialogUnitSettings switches the day list's adapter from Celsius to Fahrenheit, and events sent
 * to a fragment whose view is gone do not throw. The listeners live in a static list that outlives
 * each test, so it is cleared afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.torvinix.arc.weather.fragments.WeatherListDayFragment;
import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.weather.customview.DialogUnitSettings;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsChangeEventsTest {

    @After
    public void dropListeners() {
        // Without this, fragments registered in one test would still receive events in the next.
        SettingsChangeEvents.listeners.clear();
    }

    /**
     * Gives the fragment one empty DataDay, the UTC time zone and a name; commitNow adds it
     * synchronously, so its view and adapter exist when this method returns.
     */
    static WeatherListDayFragment showDayList(FragmentManager fragments) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_DAY", new ArrayList<>(Collections.singletonList(new DataDay())));
        args.putString("KEY_TIMEZONE", "UTC");
        args.putString("KEY_ADDRESS_NAME", "Here");
        WeatherListDayFragment days = new WeatherListDayFragment();
        days.setArguments(args);
        fragments.beginTransaction().add(android.R.id.content, days).commitNow();
        return days;
    }

    @Test
    public void unitDialogDoneRebuildsTheDayListInTheNewUnit() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WeatherListDayFragment days = showDayList(host.getSupportFragmentManager());
        // The default temperature unit is Celsius.
        assertEquals("C", days.adapter.temperatureUnit);

        DialogUnitSettings units = DialogUnitSettings.newInstance();
        units.show(host.getSupportFragmentManager(), "units");
        // Idling lets the dialog's view be created so its toggle can be used.
        shadowOf(Looper.getMainLooper()).idle();
        // Checking the temperature toggle selects Fahrenheit, and Done then sends the change to
        // the listeners.
        units.tgTemperature.setChecked(true);
        units.getView().findViewById(R.id.btn_done).performClick();

        assertEquals("F", days.adapter.temperatureUnit);
        // The list view shows the fragment's current adapter, the one now holding "F".
        assertEquals(days.adapter, days.lvDay.getAdapter());
    }

    @Test
    public void fragmentWithoutViewGetsNoChange() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WeatherListDayFragment days = showDayList(host.getSupportFragmentManager());
        // Detaching destroys the fragment's view while the fragment stays in the manager.
        host.getSupportFragmentManager().beginTransaction().detach(days).commitNow();

        // Both events fire with no assertion afterwards, so the test passes as long as neither
        // throws on the view-less fragment.
        SettingsChangeEvents.temperature.notifyChanged();
        SettingsChangeEvents.dateTime.notifyTimeFormatChanged();
    }
}
