/*
 * Receives unit settings and the frame or temperature layer choices.
 */
package unnamed;

import com.torvinix.arc.weather.models.AppSettings;

public interface RadarSettingsView {
    void onSettingsChanged(AppSettings appSettings);

    void onFrameLayerSelected();

    void onTemperatureLayerSelected();
}
