package unnamed;

import android.content.Context;
import android.webkit.WebView;

import com.torvinix.arc.weather.models.radar.RadarType;

import java.util.ArrayList;
import java.util.List;

public class RadarWebHelper {

    /**
     * Sets the overlay and centres the map of the loaded Windy page by script only, so it can run
     * after every page load without starting another.
     */
    public static void applyOverlay(WebView webView, String overlay, double lat, double lng) {
        if (webView != null) {
            webView.evaluateJavascript("W.store.set('overlay', '" + overlay + "'); W.map.setView(["
                    + lat + "," + lng + "])", null);
        }
    }

    public static List<RadarType> getRadarTypes(Context context) {
        List<RadarType> types = new ArrayList<>();
        for (RadarModelFactory.RadarKind kind : RadarModelFactory.RadarKind.values()) {
            types.add(new RadarType(context.getString(kind.title), kind.name(), kind.icon, kind.icon));
        }
        return types;
    }
}
