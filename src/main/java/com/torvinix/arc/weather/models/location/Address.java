/*
 * Serializable saved location with display text, city, country, coordinates held in a Geometry, a
 * numeric id, and two flags marking an ad row and the device's own position; the news dialog reads
 * isCurrentAddress to choose the device time zone over the forecast's.
 */
package com.torvinix.arc.weather.models.location;

import java.io.Serializable;

public class Address implements Serializable {

    public int id;
    public String formatted_address;
    public Geometry geometry;
    public String city = "";
    public String country = "";
    public boolean isAdView = false;
    public boolean isCurrentAddress = false;

    /**
     * geometry stays null after either constructor until insertLocation or setGeometry is called.
     */
    public Address(String formatted_address, boolean isAdView) {
        this.formatted_address = formatted_address;
        this.isAdView = isAdView;
    }

    public Address() {

    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    /**
     * Sets only country and display text; city keeps its previous value, empty by default.
     */
    public void insertComponents(String country, String formatted_address) {
        this.country = country;
        this.formatted_address = formatted_address;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public int getId() {
        return id;
    }

    /**
     * Replaces the whole geometry with a new object, so any Geometry read out earlier is left
     * unchanged.
     */
    public void insertLocation(double lat, double lng) {
        this.geometry = new Geometry(new Location(lat, lng));
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAdView() {
        return isAdView;
    }

    public void setAdView(boolean adView) {
        isAdView = adView;
    }

}
