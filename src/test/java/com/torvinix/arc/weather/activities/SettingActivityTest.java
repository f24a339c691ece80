package com.torvinix.arc.weather.activities;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.torvinix.arc.weather.models.WindSpeed;
import com.torvinix.arc.weather.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PreferenceStore;
import unnamed.WeatherFormatter;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void windUnitListPreselectsTheUnitInUseAndSavesTheChosenOne() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView label = settings.findViewById(R.id.tv_wind_speed_format);
        assertEquals(WeatherFormatter.getWindSpeedLabel(settings, WindSpeed.Kmh), label.getText().toString());

        label.performClick();
        ListView units = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(WindSpeed.Kmh.ordinal(), units.getCheckedItemPosition());
        units.performItemClick(units.getChildAt(WindSpeed.Ms.ordinal()), WindSpeed.Ms.ordinal(), 0);
        assertEquals(WindSpeed.Ms.toString(), PreferenceStore.getInstance().getString("WIND_SPEED_UNIT"));
        assertEquals(WeatherFormatter.getWindSpeedLabel(settings, WindSpeed.Ms), label.getText().toString());
    }
}
