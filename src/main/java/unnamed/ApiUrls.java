package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Where the requests go: the system property arc.server, by default the stand-in server of
 * stubs/server on this machine.
 */
public class ApiUrls {

    public static String base() {
        return System.getProperty("arc.server", "http://localhost:8787");
    }

    public static String addressUrl(double lat, double lng) {
        return base() + "/geocode?latlng=" + lat + "," + lng;
    }

    public static String buildSearchUrl(String query) {
        try {
            return base() + "/aq?query=" + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
