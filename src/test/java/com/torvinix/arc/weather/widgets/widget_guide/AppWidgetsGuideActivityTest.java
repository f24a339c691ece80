/*
 * Walks through the widget guide. The activity lists widget cards in a RecyclerView, and tapping
 * one puts AppWidgetsGuideFragment into fragment_container. The fragment's next control then pages
 * through the guide until, on the last page, it removes the fragment.
 */
package com.torvinix.arc.weather.widgets.widget_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvinix.arc.weather.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetsGuideActivityTest {

    @Test
    public void aCardOpensTheStepsAndTheLastStepClosesThem() {
        AppWidgetsGuideActivity activity = Robolectric.buildActivity(AppWidgetsGuideActivity.class).setup().get();
        // The adapter is expected to hold sixteen cards.
        assertEquals(16, activity.rvAppWidgets.getAdapter().getItemCount());

        // getChildAt(0) is the first laid-out card; idling lets the fragment transaction commit.
        activity.rvAppWidgets.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppWidgetsGuideFragment guide = (AppWidgetsGuideFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Three clicks move the pager from 0 to 1, 2 and 3, each followed by idle so the pager
        // settles before its index is read.
        for (int step = 1; step < 4; step++) {
            guide.getView().findViewById(R.id.ll_next_page).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(step, guide.pagerWidgetGuide.getCurrentItem());
        }
        // On page 3, the next label switches to the lbl_ok_got_it string, which marks it as the
        // last page.
        assertEquals(activity.getString(R.string.lbl_ok_got_it), guide.tvNextGuide.getText().toString());

        guide.getView().findViewById(R.id.ll_next_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A fourth click on the last page removes the fragment and leaves the container empty.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
