/*
 * Checks that a language picked in the LanguageSettings dialog is saved and applied to activities
 * built afterwards; the widget guide activity serves only as a host.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.torvinix.arc.weather.widgets.widget_guide.AppWidgetsGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingsTest {

    @Test
    public void chosenCountryLanguageIsStoredAndUsedByNewScreens() {
        AppWidgetsGuideActivity activity = Robolectric.buildActivity(AppWidgetsGuideActivity.class).setup().get();
        // The dialog shown here is an AlertDialog, and its list is read below.
        LanguageSettings.show(activity, "de");
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int german = -1;
        // The entry is found by its label rather than a fixed position, so a change in list order
        // does not break the test.
        for (int i = 0; i < languages.getAdapter().getCount(); i++) {
            if ("Deutsch".equals(languages.getAdapter().getItem(i))) german = i;
        }
        // A value greater than zero also shows that "Deutsch" is not the first entry.
        assertTrue(german > 0);

        shadowOf(languages).performItemClick(german);
        shadowOf(Looper.getMainLooper()).idle();

        // A new activity is built after the click, so its resources reflect the stored choice
        // rather than the locale the first activity started with.
        AppWidgetsGuideActivity next = Robolectric.buildActivity(AppWidgetsGuideActivity.class).setup().get();
        assertEquals("de", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
