/*
 * Pressure units, each with its unit text in value.
 */
package com.torvinix.arc.weather.models;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.WeatherFormatter;

public enum Pressure {
    mmHg("mmHg"),
    inHg("inHg"),
    hPa("hPa"),
    mbar("mbar");

    public String value;


    Pressure(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Builds one WeatherFormatter label per constant, in declaration order, so index i matches
     * values()[i]; for example, index 2 is the label for hPa.
     */
    public static List<String> getList(Context context) {
        List<String> list = new ArrayList<String>();
        for (Pressure pressure : values()) {
            list.add(WeatherFormatter.getPressureLabel(context, pressure));
        }
        return list;
    }
}
