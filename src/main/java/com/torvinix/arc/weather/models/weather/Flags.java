/*
 * Serializable metadata from a weather reply: a list of source names and a units string, both null
 * until set or parsed.
 */
package com.torvinix.arc.weather.models.weather;

import java.io.Serializable;
import java.util.ArrayList;

public class Flags implements Serializable {
    public ArrayList<String> sources;
    public String units;

    public ArrayList<String> getSources() {
        return sources;
    }

    public String getUnits() {
        return units;
    }

    public void setSources(ArrayList<String> sources) {
        this.sources = sources;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
