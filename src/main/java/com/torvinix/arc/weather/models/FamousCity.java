/*
 * A serializable city record with address, city, country and search names, coordinates and a
 * selection flag.
 */
package com.torvinix.arc.weather.models;

import java.io.Serializable;

public class FamousCity implements Serializable {

    public String address_name = "";
    public String city_name = "";
    public String country_name = "";
    public double latitude = 0;
    public double longitude = 0;
    public String search_name = "";
    public boolean selected = false;
}
