/*
 * Serializable hourly block: a summary, an icon and the list of DataHour entries; data is null
 * until it is set.
 */
package com.torvinix.arc.weather.models.weather;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The hourly block of the forecast.
 */
public class Hourly implements Serializable {
    public String summary;
    public String icon;
    public ArrayList<DataHour> data;

    public Hourly() {
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<DataHour> getData() {
        return data;
    }
}
