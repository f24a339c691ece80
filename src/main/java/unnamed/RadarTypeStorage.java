package unnamed;

import android.content.Context;

/**
 * The radar layer the user picked, by its RadarKind name; "" until one is picked.
 */
public class RadarTypeStorage {

    public static String getSelectedType(Context context) {
        return PreferenceStore.getInstance().getString("KEY_RADAR_TYPE", "");
    }

    public static void setSelectedType(Context context, String type) {
        PreferenceStore.getInstance().putString("KEY_RADAR_TYPE", type);
    }
}
