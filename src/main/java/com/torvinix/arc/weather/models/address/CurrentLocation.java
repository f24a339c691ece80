/*
 * Serializable wrapper around a list of address results; the list stays null until it is set or
 * filled by parsing, so callers must check it.
 */
package com.torvinix.arc.weather.models.address;

import java.io.Serializable;
import java.util.ArrayList;

public class CurrentLocation implements Serializable {
    public ArrayList<AddressLocation> results;

    public ArrayList<AddressLocation> getResults() {
        return results;
    }

    public void setResults(ArrayList<AddressLocation> results) {
        this.results = results;
    }
}
