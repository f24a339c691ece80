/*
 * Serializable holder for one address result: its full display text and the list of named parts it
 * breaks into, with accessors only for the text.
 */
package com.torvinix.arc.weather.models.address;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressLocation implements Serializable {
    public String formatted_address;
    public ArrayList<Components> address_components;

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }
}
