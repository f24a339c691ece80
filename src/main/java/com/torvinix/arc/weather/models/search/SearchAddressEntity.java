/*
 * One search hit: place and country names, empty by default, and coordinates defaulting to zero.
 */
package com.torvinix.arc.weather.models.search;

import java.io.Serializable;

public class SearchAddressEntity implements Serializable {

    public String address_name = "";
    public String country_name = "";
    public double longitude = 0;
    public double latitude = 0;



}
