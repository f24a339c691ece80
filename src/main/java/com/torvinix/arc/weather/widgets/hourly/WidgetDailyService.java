/*
 * Serves a widget's daily forecast list by building a DailyViewsFactory from the intent that
 * carries that widget's id.
 */
package com.torvinix.arc.weather.widgets.hourly;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.DailyViewsFactory;

public class WidgetDailyService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DailyViewsFactory(this, intent);
    }
}
