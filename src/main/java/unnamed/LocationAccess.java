package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app may read the device location, as PermissionManager asks for it.
 */
public class LocationAccess {
    public static final LocationAccess instance = new LocationAccess();

    public static LocationAccess getInstance() {
        return instance;
    }

    public boolean isAvailable(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
