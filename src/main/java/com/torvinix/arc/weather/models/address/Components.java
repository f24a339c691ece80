/*
 * One address part: a long and a short name plus its type tags, each starting empty rather than
 * null.
 */
package com.torvinix.arc.weather.models.address;

import java.io.Serializable;
import java.util.ArrayList;

public class Components implements Serializable {
    public String long_name = "";
    public String short_name = "";
    public ArrayList<String> types = new ArrayList<>();
}
