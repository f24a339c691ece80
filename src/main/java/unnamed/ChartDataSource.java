package unnamed;

import com.torvinix.arc.weather.models.radar.RadarType;

/**
 * The radar screen as the drop menu and the temperature chart see it.
 */
public interface ChartDataSource {
    void setRadarType(RadarType radarType);
}
