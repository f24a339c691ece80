/*
 * Pairs a temperature unit string with a wind speed unit string; the only constructor overwrites
 * both defaults.
 */
package com.torvinix.arc.weather.models;

public class AppSettings {
    public String temperature = "C";
    public String windSpeed = WindSpeed.Kmh.toString();

    public AppSettings(String temperature, String windSpeed) {
        this.temperature = temperature;
        this.windSpeed = windSpeed;
    }
}
