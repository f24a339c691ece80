package unnamed;

import android.content.Context;

/**
 * Reads the same stored radar type as RadarTypeStorage.
 */
public class RadarPreferences {

    public static String getRadarType(Context context) {
        return RadarTypeStorage.getSelectedType(context);
    }
}
