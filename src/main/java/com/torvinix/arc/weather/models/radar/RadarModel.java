/*
 * Pairs a minimum and maximum temperature in public fields set by the constructor.
 */
package com.torvinix.arc.weather.models.radar;

public class RadarModel {

    public int minTemperature;
    public int maxTemperature;

    public RadarModel(int minTemp, int maxTemp) {
        minTemperature = minTemp;
        maxTemperature = maxTemp;
    }

}
