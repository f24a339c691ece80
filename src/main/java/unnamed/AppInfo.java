package unnamed;

import com.torvinix.arc.weather.BaseApplication;

/**
 * The app's base package, without the edition suffix.
 */
public class AppInfo {

    public static String getPackage() {
        return BaseApplication.class.getPackage().getName();
    }
}
