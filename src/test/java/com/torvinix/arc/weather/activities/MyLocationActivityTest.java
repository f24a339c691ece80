/*
 * Robolectric test of the saved-locations screen. It seeds two addresses into AddressStore, opens
 * MyLocationActivity, deletes the first row through its delete icon and confirm dialog, then taps
 * the remaining row and checks the result handed back to the caller. The addresses must be stored
 * before setup so that the list built at creation contains them. The controller field lets
 * destroyScreen tear the activity down after the test.
 */
package com.torvinix.arc.weather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AddressStore;

@RunWith(RobolectricTestRunner.class)
public class MyLocationActivityTest {
    ActivityController<MyLocationActivity> screen;

    @After
    public void destroyScreen() {
        screen.destroy();
    }

    /**
     * Stores through the application context, so any activity built later in the same test reads
     * the address.
     */
    static void save(String name, double lat, double lng) {
        Address address = new Address();
        address.setFormatted_address(name);
        address.insertLocation(lat, lng);
        AddressStore.addAddress(RuntimeEnvironment.getApplication(), address);
    }

    /**
     * A RecyclerView binds view holders only during layout, so the list is measured and laid out
     * at an exact 480 by 800 before the lookup. A position with no bound holder makes
     * findViewHolderForAdapterPosition return null.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void deletedAddressLeavesTheListAndATappedOneGoesBackToTheCaller() {
        // Paris is stored first and sits at position 0, which is the row deleted below.
        save("Paris, France", 48.8566, 2.3522);
        save("London, United Kingdom", 51.5074, -0.1278);
        screen = Robolectric.buildActivity(MyLocationActivity.class).setup();
        MyLocationActivity activity = screen.get();
        assertEquals(2, activity.rvMyLocation.getAdapter().getItemCount());

        row(activity.rvMyLocation, 0).findViewById(R.id.ivDelete).performClick();
        // The delete waits for the dialog's positive button. Idling the main looper runs the
        // posted work, so the store and the adapter both drop to one entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AddressStore.getAddresses(activity).size());
        assertEquals(1, activity.rvMyLocation.getAdapter().getItemCount());

        // London is now at position 0. Tapping it sets a result carrying its name and a
        // list-changed flag, and finishes the activity.
        row(activity.rvMyLocation, 0).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("London, United Kingdom", result.getStringExtra("KEY_FORMATTED_ADDRESS"));
        assertTrue(result.hasExtra("KEY_ADDRESS_LIST_BE_CHANGED"));
        assertTrue(activity.isFinishing());
    }
}
