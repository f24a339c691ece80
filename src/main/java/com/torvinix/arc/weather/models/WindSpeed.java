package com.torvinix.arc.weather.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.WeatherFormatter;

/**
 * Wind speed units whose value equals the constant's name, so Kmh.toString(), the AppSettings
 * default, gives "Kmh".
 */
public enum WindSpeed {
    Mph("Mph"),
    Kmh("Kmh"),
    Ms("Ms"),
    Knot("Knot"),
    Fts("Fts");

    public String value ;

    WindSpeed(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }

    /**
     * Returns one WeatherFormatter label per constant, in declaration order; for example, index 1
     * is the Kmh label.
     */
    public static List<String> getList(Context context) {
        List<String> list = new ArrayList<String>();
        for (WindSpeed speed : values()) {
            list.add(WeatherFormatter.getWindSpeedLabel(context, speed));
        }
        return list;
    }
}
