/*
 * Wraps a single Location; the no-argument constructor leaves it null until it is set.
 */
package com.torvinix.arc.weather.models.location;

import java.io.Serializable;

/**
 * Where an address lies.
 */
public class Geometry implements Serializable {
    public Location location;

    public Geometry() {
    }

    public Geometry(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
