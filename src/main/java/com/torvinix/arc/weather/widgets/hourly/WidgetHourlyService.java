/*
 * Serves a widget's hourly forecast list by building an HourlyViewsFactory from the intent that
 * carries that widget's id.
 */
package com.torvinix.arc.weather.widgets.hourly;

import android.content.Intent;
import android.widget.RemoteViewsService;

import unnamed.HourlyViewsFactory;

public class WidgetHourlyService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HourlyViewsFactory(this, intent);
    }
}
