/*
 * Robolectric walk-through of the radar screen. A plain host activity stores Paris then London and
 * launches RadarActivity for a result; the test builds the radar from the captured intent. It then
 * feeds the web view client a failed tile and a finished page, switches the layer through the drop
 * menu, steps to the next stored address and presses back. After each step, the action bar texts
 * and the last script evaluated in the web view show which layer and coordinates are in use.
 */
package com.torvinix.arc.weather.activities.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AddressStore;
import unnamed.RadarTypeStorage;

@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {
    ActivityController<RadarActivity> screen;

    @After
    public void destroyScreen() {
        screen.destroy();
    }

    @Test
    public void radarOpensOnTheAddressSwitchesLayerAndStepsToTheNextAddress() {
        Address paris = new Address();
        paris.setFormatted_address("Paris, France");
        paris.insertLocation(48.8566, 2.3522);
        // A bare Activity is enough to hold the store and to launch another activity for a result.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddressStore.addAddress(host, paris);
        Address london = new Address();
        london.setFormatted_address("London, United Kingdom");
        london.insertLocation(51.5074, -0.1278);
        AddressStore.addAddress(host, london);

        RadarActivity.start(host, "Paris, France", 48.8566, 2.3522);
        // Robolectric records the launch rather than running it, so the request code 888 and the
        // intent are read back here and used to build the radar.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(888, started.requestCode);
        screen = Robolectric.buildActivity(RadarActivity.class, started.intent).setup();
        RadarActivity radar = screen.get();

        // The subtitle is the address name passed to start. The title is the wind layer, which is
        // in use while no other layer has been chosen.
        assertEquals("Paris, France", radar.getSupportActionBar().getSubtitle());
        assertEquals("Wind", radar.getSupportActionBar().getTitle());
        WebView web = radar.webRadar;
        assertEquals("https://embed.windy.com/embed2.html", shadowOf(web).getLastLoadedUrl());
        // One failed tile leaves the loaded map shown.
        shadowOf(web).getWebViewClient().onReceivedError(web,
                RadarDetailActivityTest.request("https://tiles.windy.com/1.png", false), null);
        // Finishing the page after the tile error keeps the web view visible. It also evaluates a
        // script carrying the layer name and the coordinates.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://embed.windy.com/embed2.html");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("'wind'"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("48.8566,2.3522"));

        shadowOf(radar).clickMenuItem(R.id.action_radar);
        // The menu gets the same exact 480 by 800 measure and layout as a list, so the holder at
        // position 1 is bound. That row is the temperature layer.
        RecyclerView menu = radar.frDropMenuRadar.findViewById(R.id.rv_drop_menu);
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 800);
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_type_radar_item).performClick();
        // Runs the posted selection work before its effects are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The choice persists in RadarTypeStorage, retitles the screen, closes the menu and
        // re-runs the script with the 'temp' layer.
        assertEquals("TEMPERATURE", RadarTypeStorage.getSelectedType(radar));
        assertEquals("Temperature", radar.getSupportActionBar().getTitle());
        assertEquals(View.GONE, radar.frDropMenuRadar.getVisibility());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("'temp'"));

        // The next arrow moves to the following stored address, here from Paris to London, and
        // re-runs the script with its coordinates.
        radar.ivNextRadar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("London, United Kingdom", radar.getSupportActionBar().getSubtitle());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("51.5074,-0.1278"));

        // Back returns the address last shown under ADDRESS_NAME, so the caller learns where the
        // user stepped to.
        radar.onBackPressed();
        assertEquals("London, United Kingdom", shadowOf(radar).getResultIntent().getStringExtra("ADDRESS_NAME"));
        assertTrue(radar.isFinishing());
    }
}
