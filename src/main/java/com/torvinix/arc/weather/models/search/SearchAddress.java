/*
 * Search result set: a key, empty by default, and a list of entities.
 */
package com.torvinix.arc.weather.models.search;

import java.io.Serializable;
import java.util.List;

public class SearchAddress implements Serializable {
    public String key="";
    public List<SearchAddressEntity> results;
}
