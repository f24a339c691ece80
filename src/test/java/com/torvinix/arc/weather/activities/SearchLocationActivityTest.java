/*
 * Robolectric tests of the location search screen against the server behind ServerRule. Each test
 * types a query into etSearch and fires the IME search action. It then waits with ServerRule.await
 * for a condition before asserting, because the reply is not in place when onEditorAction returns.
 * A match is listed and saved on tap; a query with no match ends with a toast and a hidden
 * spinner.
 */
package com.torvinix.arc.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.pro.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;
import unnamed.AddressStore;

@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    ActivityController<SearchLocationActivity> screen;

    @After
    public void destroyScreen() {
        screen.destroy();
    }

    @Test
    public void searchFindsAPlaceOnTheServerAndATapSavesIt() throws Exception {
        screen = Robolectric.buildActivity(SearchLocationActivity.class).setup();
        SearchLocationActivity activity = screen.get();
        activity.etSearch.setText("Paris");
        activity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the results list to fill. The count of 1 then means the reply for "Paris"
        // holds exactly one place.
        ServerRule.await(() -> !activity.searchResults.isEmpty());
        assertEquals(1, activity.lvSearchLocation.getAdapter().getCount());

        // The row comes from getView with no convertView and is not attached to the list, so
        // performClick reaches only a listener set on the row itself. That tap stores the address
        // and finishes the activity with RESULT_OK.
        activity.lvSearchLocation.getAdapter().getView(0, null, activity.lvSearchLocation).performClick();
        Address saved = AddressStore.getAddresses(activity).get(0);
        assertEquals("Paris, France", saved.getFormatted_address());
        // Coordinates are compared within 1e-6, enough to tell the saved place apart.
        assertEquals(48.8566, saved.getGeometry().getLocation().getLat(), 1e-6);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchWithoutMatchSaysSoAndStopsTheSpinner() throws Exception {
        screen = Robolectric.buildActivity(SearchLocationActivity.class).setup();
        SearchLocationActivity activity = screen.get();
        activity.etSearch.setText("Zzyzx");
        activity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // On no match nothing fills the results, so the wait is on the spinner leaving VISIBLE
        // instead.
        ServerRule.await(() -> activity.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(activity.getString(R.string.lbl_no_result_found), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }
}
