/*
 * Hands a chosen RadarType to whoever implements it.
 */
package unnamed;

import com.torvinix.arc.weather.models.radar.RadarType;

public interface OnRadarTypeSelectedListener {
    void onRadarTypeSelected(RadarType radarType);
}
