package unnamed;

import com.torvinix.arc.weather.models.radar.RadarType;

/**
 * A type picked in the drop menu (setRadarType) reaches the screen as onRadarTypeChanged.
 */
public interface DropMenuCallback extends ChartDataSource {
    void onRadarTypeChanged(RadarType radarType);

    @Override
    default void setRadarType(RadarType radarType) {
        onRadarTypeChanged(radarType);
    }
}
