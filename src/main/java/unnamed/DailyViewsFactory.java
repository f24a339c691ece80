/*
 * Daily version of the widget list factory. The constructor switches to pages of four rows and to
 * the daily tap set. The overrides pick the daily forecast and bind weekday, icon and max / min
 * temperature into each row.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.torvinix.arc.weather.models.weather.DataDay;
import com.torvinix.arc.weather.models.weather.WeatherEntity;
import com.torvinix.arc.weather.pro.R;

import java.util.List;

/**
 * Rows of a widget's daily list: weekday, icon and max / min temperature; paged like the hourly
 * list through dailyWidgetIds.
 */
public class DailyViewsFactory extends HourlyViewsFactory {

    public DailyViewsFactory(Context context, Intent intent) {
        super(context, intent);
        pageSize = 4;
        nextPageIds = WidgetState.dailyWidgetIds;
    }

    @Override
    public List<?> getData(WeatherEntity weather) {
        return weather.getDaily() == null ? null : weather.getDaily().getData();
    }

    @Override
    public void bindRow(RemoteViews views, Object row) {
        DataDay day = (DataDay) row;
        // Forecast times are seconds, so they are multiplied by 1000 for milliseconds. The "EEE"
        // pattern gives the short weekday at the place's offset.
        views.setTextViewText(R.id.tv_widget_item_time, DateFormatter.formatTime(day.getTime() * 1000L, offsetMs, "EEE"));
        views.setImageViewResource(R.id.iv_widget_item_icon, WeatherFormatter.getWeatherIconRes(day.getIcon()));
        views.setTextViewText(R.id.tv_widget_item_temperature, temperature(day.getTemperatureMax()) + " / " + temperature(day.getTemperatureMin()));
    }
}
