/*
 * Serializable record of one forecast day, read through plain getters; numeric fields are 0 and
 * text fields null until set.
 */
package com.torvinix.arc.weather.models.weather;

import java.io.Serializable;

/**
 * One day of the forecast, in the units of Currently. moonPhase is a fraction 0-1 held as text.
 */
public class DataDay implements Serializable {
    /**
     * Epoch seconds; the forecast list multiplies it by 1000 before passing it to DateFormatter.
     */
    public long time;
    public String summary;
    public String icon;
    /**
     * Sunrise and sunset are stored like time, so their difference is the day length in seconds;
     * for example, 21600 to 64800 gives 43200 s, 12 hours.
     */
    public long sunriseTime;
    public long sunsetTime;
    /**
     * Held as text; the forecast list takes the first day's value as the moon phase for every
     * detail dialog it opens.
     */
    public String moonPhase;
    /**
     * The forecast list shows the maximum before the minimum, each converted and rounded.
     */
    public double temperatureMin;
    public double temperatureMax;
    public double apparentTemperatureMax;
    public double pressure;
    public double precipIntensity;
    public String precipProbability;
    public String precipType;
    public double windSpeed;
    public double windBearing;
    public double cloudCover;
    public double humidity;
    public double dewPoint;
    public double ozone;
    /**
     * A double here, unlike the int in Currently.
     */
    public double uvIndex;

    public DataDay() {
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

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public String getMoonPhase() {
        return moonPhase;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public double getApparentTemperatureMax() {
        return apparentTemperatureMax;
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
