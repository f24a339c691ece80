/*
 * Checks under Robolectric that AppWidgetsGuideActivity, once set up, has a support action bar and
 * a widget list whose adapter holds 16 items, and that destroying it nulls its bound view fields.
 */
package com.google.android.utils.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.torvinix.arc.weather.widgets.widget_guide.AppWidgetsGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void startBindsViewsAndRunsContentHookAndDestroyUnbinds() {
        ActivityController<AppWidgetsGuideActivity> controller = Robolectric.buildActivity(AppWidgetsGuideActivity.class).setup();
        AppWidgetsGuideActivity activity = controller.get();

        assertNotNull(activity.getSupportActionBar());
        assertEquals(16, activity.rvAppWidgets.getAdapter().getItemCount());

        // After destroy, rvAppWidgets and toolbar must both read null, so the activity drops its
        // view references when it is torn down.
        controller.destroy();
        assertNull(activity.rvAppWidgets);
        assertNull(activity.toolbar);
    }
}
