package unnamed;

import android.content.Context;
import android.webkit.WebView;

import com.torvinix.arc.weather.models.radar.RadarModel;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The radar layers (stored by their kind name) and the temperature legend rows.
 */
public class RadarModelFactory {

    /**
     * Each kind names its overlay on the Windy map page, its title and its icon.
     */
    public enum RadarKind {
        WIND("wind", R.string.radar_wind, R.drawable.ic_wind),
        TEMPERATURE("temp", R.string.radar_temperature, R.drawable.ic_temperature_radar),
        PRESSURE("pressure", R.string.radar_pressure, R.drawable.ic_perssure),
        RAIN_SNOW("rain", R.string.radar_rain_snow, R.drawable.ic_rain),
        CLOUDS("clouds", R.string.radar_clouds, R.drawable.ic_clouds_radar),
        WAVES("waves", R.string.radar_waves, R.drawable.ic_waves),
        CURRENTS("currents", R.string.radar_currents, R.drawable.ic_currents),
        HUMIDITY("rh", R.string.radar_humidity, R.drawable.ic_humidity);

        public final String overlay;
        public final int title;
        public final int icon;

        RadarKind(String overlay, int title, int icon) {
            this.overlay = overlay;
            this.title = title;
            this.icon = icon;
        }

        /**
         * An unknown or empty type is the first kind, the one the map page opens with.
         */
        public static RadarKind of(String type) {
            for (RadarKind kind : values()) {
                if (kind.name().equals(type)) {
                    return kind;
                }
            }
            return WIND;
        }
    }

    public static String typeTitle(Context context, String type) {
        return context.getString(RadarKind.of(type).title);
    }

    public static String layerUrl(String type) {
        return RadarKind.of(type).overlay;
    }

    /**
     * Switches the overlay inside the loaded page, without a page load.
     */
    public static void loadLayer(WebView webView, String overlay, String title) {
        if (webView != null) {
            webView.evaluateJavascript("W.store.set('overlay', '" + overlay + "')", null);
        }
    }

    /**
     * Legend rows from hot to cold, 3 °C each, from 45 °C down to -45 °C.
     */
    public static List<RadarModel> createRadarModels() {
        List<RadarModel> models = new ArrayList<>();
        for (int max = 45; max > -45; max -= 3) {
            models.add(new RadarModel(max - 3, max));
        }
        return models;
    }
}
