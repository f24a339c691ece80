/*
 * Serializable daily block: a summary, an icon and the list of DataDay entries; data is null until
 * it is set.
 */
package com.torvinix.arc.weather.models.weather;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The daily block of the forecast.
 */
public class Daily implements Serializable {
    public String summary;
    public String icon;
    public ArrayList<DataDay> data;

    public Daily() {
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<DataDay> getData() {
        return data;
    }
}
