/*
 * Serializable latitude and longitude pair; the empty constructor gives 0, 0, which is a real
 * point and not a missing value.
 */
package com.torvinix.arc.weather.models.location;

import java.io.Serializable;

/**
 * A point in degrees.
 */
public class Location implements Serializable {
    public double lat;
    public double lng;

    public Location() {
    }

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
