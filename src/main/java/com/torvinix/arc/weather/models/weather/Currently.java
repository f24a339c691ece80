/*
 * Serializable snapshot of current conditions, read through getters. The fields are public and
 * mutable, and the getters return them without checks; numeric fields are 0 and text fields null
 * until set.
 */
package com.torvinix.arc.weather.models.weather;

import java.io.Serializable;

/**
 * Conditions now, in US units (°F, mph, in/h, mbar); time in epoch seconds. precipProbability
 * is a fraction 0-1 held as text and may be null.
 */
public class Currently implements Serializable {
    /**
     * Epoch seconds; multiply by 1000 for millisecond-based date APIs.
     */
    public long time;
    public String summary;
    public String icon;
    public double temperature;
    public double apparentTemperature;
    public double dewPoint;
    public double humidity;
    public double cloudCover;
    public double pressure;
    public double precipIntensity;
    /**
     * Held as text, so callers must parse it and allow for null before using it as a number.
     */
    public String precipProbability;
    public String precipType;
    public double windSpeed;
    public double windBearing;
    /**
     * An int here, while the daily and hourly models hold uvIndex as a double.
     */
    public int uvIndex;

    public Currently() {
    }

    public long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public String getIcon() {
        return icon;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public double getPressure() {
        return pressure;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public String getPrecipProbability() {
        return precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public int getUvIndex() {
        return uvIndex;
    }
}
