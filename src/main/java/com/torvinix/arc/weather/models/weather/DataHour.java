/*
 * Serializable record of one forecast hour: the fields of DataDay without sunrise, sunset and
 * moonPhase, and with temperature and apparentTemperature in place of the minimum and maximum.
 */
package com.torvinix.arc.weather.models.weather;

import java.io.Serializable;

/**
 * One hour of the forecast, in the units of Currently.
 */
public class DataHour implements Serializable {
    /**
     * Epoch seconds; the forecast list scales it by 1000 and labels the row with the weekday and
     * the time.
     */
    public long time;
    public String summary;
    public String icon;
    /**
     * The hourly row shows this value alone, rounded, where daily rows show maximum and minimum.
     */
    public double temperature;
    public double apparentTemperature;
    public double pressure;
    public double precipIntensity;
    /**
     * Held as text, so it must be parsed and may be null.
     */
    public String precipProbability;
    public String precipType;
    /**
     * The forecast list passes it unchanged to WeatherFormatter.formatWindSpeed.
     */
    public double windSpeed;
    public double windBearing;
    public double cloudCover;
    public double humidity;
    public double dewPoint;
    public double ozone;
    /**
     * A double, as in DataDay.
     */
    public double uvIndex;

    public DataHour() {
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

    public double getCloudCover() {
        return cloudCover;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public double getOzone() {
        return ozone;
    }

    public double getUvIndex() {
        return uvIndex;
    }
}
