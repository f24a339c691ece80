/*
 * Serializable list of Address results, null until assigned.
 */
package com.torvinix.arc.weather.models.location;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultSearch implements Serializable {
    public ArrayList<Address> results;
}
