/*
 * Checks under Robolectric that the widget guide fragment opened by showWidgetGuide binds a
 * four-page pager and a Next label, and that Back pops it and nulls its pager field.
 */
package com.google.android.utils.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.widgets.widget_guide.AppWidgetsGuideActivity;
import com.torvinix.arc.weather.widgets.widget_guide.AppWidgetsGuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void addedFragmentBindsViewsAndRunsContentHookAndPoppedUnbinds() {
        AppWidgetsGuideActivity activity = Robolectric.buildActivity(AppWidgetsGuideActivity.class).setup().get();
        activity.showWidgetGuide();
        // Idling the main looper runs pending work queued there, such as a fragment commit, before
        // findFragmentById looks in fragment_container.
        shadowOf(Looper.getMainLooper()).idle();
        AppWidgetsGuideFragment guide = (AppWidgetsGuideFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        assertEquals(4, guide.pagerWidgetGuide.getAdapter().getCount());
        assertEquals(activity.getString(R.string.lbl_next), guide.tvNextGuide.getText().toString());

        activity.onBackPressed();
        // Idle again so the back-stack pop and the fragment's teardown have run before
        // pagerWidgetGuide is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(guide.pagerWidgetGuide);
    }
}
