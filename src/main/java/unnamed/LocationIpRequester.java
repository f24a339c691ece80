package unnamed;

/**
 * Asks the IP location service where this device is; the reply (city, country, country_code,
 * latitude, longitude) comes back as CURRENT_LOCATION_IP. Busy from the request until its answer.
 */
public class LocationIpRequester implements ResultCallback {
    public ResultCallback callback;
    public boolean busy;

    public LocationIpRequester(ResultCallback callback) {
        this.callback = callback;
    }

    public boolean isBusy() {
        return busy;
    }

    public void request(ResultCallback callback) {
        this.callback = callback;
        busy = true;
        new WeatherClientV2().request(ApiUrls.base() + "/ip", "CURRENT_LOCATION_IP", false, this, RequestType.CURRENT_LOCATION_IP, null);
    }

    @Override
    public void onErrorCode(RequestType requestType, int errorCode, String message) {
        busy = false;
        callback.onErrorCode(requestType, errorCode, message);
    }

    @Override
    public void onDataReceived(RequestType requestType, String body, String tag) {
        busy = false;
        callback.onDataReceived(requestType, body, tag);
    }
}
