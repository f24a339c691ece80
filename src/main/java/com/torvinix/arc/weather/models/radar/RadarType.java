/*
 * Groups a title, a type string and two integer icon ids, one plain and one active, in public
 * fields the constructor sets.
 */
package com.torvinix.arc.weather.models.radar;

public class RadarType {

    public int icon = 0;
    public int iconActive = 0;
    public String title = "";
    public String type = "";

    public RadarType(String titleString, String typeString, int iconId, int iconActiveId){
        title = titleString;
        type = typeString;
        icon = iconId;
        iconActive = iconActiveId;
    }

}
