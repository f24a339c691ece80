/*
 * Supplies the rows of a home-screen widget's list. On each onDataSetChanged it resolves the
 * widget's address through WidgetNavigator and loads the cached weather. If the widget id is in
 * the tap set, it moves on one page. It then copies one page of forecast rows and the place's UTC
 * offset. getViewAt inflates a row layout and lets bindRow fill it. getData, bindRow, pageSize and
 * nextPageIds are what a subclass changes, as the daily list does.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.weather.DataHour;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Rows of a widget's hourly list: a page of the cached forecast of the widget's address. A tap on
 * a row (WIDGET_HOURLY_NEXT) puts the widget id in hourlyWidgetIds, and the next reload shows the
 * next page, wrapping to the first.
 */
public class HourlyViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public Context context;
    public int widgetId;
    public int page = 0;
    public int pageSize = 6;
    /**
     * Widget ids, as strings, whose next reload should show the following page; the set is shared
     * through WidgetState with the code that handles a row tap.
     */
    public Set<String> nextPageIds = WidgetState.hourlyWidgetIds;
    public List<Object> rows = new ArrayList<>();
    /**
     * The place's offset from UTC in milliseconds, set on a reload and used to format the row
     * times.
     */
    public int offsetMs = 0;

    public HourlyViewsFactory(Context context, Intent intent) {
        this.context = context;
        // INVALID_APPWIDGET_ID when the intent carries no widget id.
        this.widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public List<?> getData(WeatherEntity weather) {
        return weather.getHourly() == null ? null : weather.getHourly().getData();
    }

    public void bindRow(RemoteViews views, Object row) {
        DataHour hour = (DataHour) row;
        views.setTextViewText(R.id.tv_widget_item_time, DateFormatter.formatTime(hour.getTime() * 1000L, offsetMs, WeatherFormatter.getTimePattern(context)));
        views.setImageViewResource(R.id.iv_widget_item_icon, WeatherFormatter.getWeatherIconRes(hour.getIcon()));
        views.setTextViewText(R.id.tv_widget_item_temperature, temperature(hour.getTemperature()));
    }

    public final String temperature(double fahrenheit) {
        // Forecast temperatures are in Fahrenheit and are converted only when Celsius is shown,
        // then rounded; 68.0 gives 20° in Celsius.
        return Math.round(WeatherFormatter.isFahrenheit() ? fahrenheit : WeatherFormatter.fahrenheitToCelsius(fahrenheit)) + "\u00b0";
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        WidgetNavigator navigator = new WidgetNavigator();
        Address address = navigator.resolveAddress(context, WidgetState.getWidgetAddressOrDefault(context, widgetId), widgetId);
        WeatherEntity weather = address == null ? null : navigator.loadWeather(context, address);
        List<?> data = weather == null ? null : getData(weather);
        // remove both tests for the id and clears it, so one tap moves exactly one page.
        if (nextPageIds.remove(String.valueOf(widgetId))) {
            page++;
        }
        rows.clear();
        if (data == null || data.isEmpty()) {
            return;
        }
        // Wraps past the end: with 24 hours at 6 per page, page 4 would start at 24, which is not
        // below 24, so the list goes back to page 0.
        if (page * pageSize >= data.size()) {
            page = 0;
        }
        // The last page may be short; 10 items at 6 per page give 6 rows, then 4.
        rows.addAll(data.subList(page * pageSize, Math.min(data.size(), (page + 1) * pageSize)));
        try {
            // The offset is hours as text; "5.5" gives 5.5 × 3600000 = 19800000 ms. Text that
            // cannot be parsed, or null, falls back to UTC.
            offsetMs = (int) (Float.parseFloat(weather.getOffset()) * 60.0f * 60.0f * 1000.0f);
        } catch (Exception e) {
            offsetMs = 0;
        }
    }

    @Override
    public void onDestroy() {
        rows.clear();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.item_widget_forecast);
        bindRow(views, rows.get(position));
        // An empty fill-in intent makes the row clickable with the template pending intent set for
        // the widget's list.
        views.setOnClickFillInIntent(R.id.ll_widget_item, new Intent());
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
