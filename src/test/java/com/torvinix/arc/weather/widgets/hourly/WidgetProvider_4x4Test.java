/*
 * Creates a 4x4 hourly widget over the forecast cached by NotificationServiceTest and reads its
 * header texts. It then builds the hourly list factory that WidgetHourlyService returns for that
 * widget id and reads its single row.
 */
package com.torvinix.arc.weather.widgets.hourly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.torvinix.arc.weather.pro.R;
import com.torvinix.arc.weather.service.NotificationServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetProvider_4x4Test {

    /**
     * Casts to TextView, so the id must name a TextView in the given view.
     */
    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsTheCachedForecast() {
        NotificationServiceTest.cacheParisForecast();
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());

        // Creating the widget through the shadow runs the provider's update, which fills the
        // layout from the cache.
        int widgetId = shadowOf(manager).createWidget(WidgetProvider_4x4.class, R.layout.view_widget_4x4);

        View widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals("Paris, France", text(widget, R.id.tv_widget_address_name));
        assertEquals("1", text(widget, R.id.tv_widget_temperature));
        assertEquals("C", text(widget, R.id.tv_widget_temp_unit));
        // The daily maximum of 41 °F is (41 − 32) × 5/9 = 5 °C; the humidity of 0.81 shows as 81%.
        assertEquals("5", text(widget, R.id.tv_widget_temperature_max));
        assertEquals("81%", text(widget, R.id.tv_widget_humidity));

        Intent hours = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetHourlyService.class).create().get().onGetViewFactory(hours);
        // Called first, as the host would, so the factory loads the cached hours before they are
        // counted.
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
        View row = rows.getViewAt(0).apply(RuntimeEnvironment.getApplication(), null);
        // The single hourly entry's time is shown in the forecast's Europe/Paris zone, and its
        // 34.5 °F as 1°.
        assertEquals("23:13", text(row, R.id.tv_widget_item_time));
        assertEquals("1\u00b0", text(row, R.id.tv_widget_item_temperature));
    }
}
