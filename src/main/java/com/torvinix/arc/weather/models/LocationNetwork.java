/*
 * Serializable holder of a city, a country, a country code and coordinates, read through getters;
 * country_code is stored but has no getter.
 */
package com.torvinix.arc.weather.models;

import java.io.Serializable;

/**
 * The reply of the IP location lookup.
 */
public class LocationNetwork implements Serializable {
    public String city;
    public String country;
    public String country_code;
    public double latitude;
    public double longitude;

    public LocationNetwork() {
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
