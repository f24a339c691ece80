package unnamed;

/**
 * Asks the forecast server for the weather at a place, now or at a given time, and hands the
 * reply to its callback under its request type. The tag that comes back is the location key, or
 * "lat,lng" when none is set; for an hourly request it is the time asked, in seconds.
 */
public class WeatherPresenter {
    public final RequestType requestType;
    public final ResultCallback callback;
    public String locationKey;
    public boolean requesting;

    public WeatherPresenter(ResultCallback callback) {
        this(RequestType.WEATHER_REQUEST, callback);
    }

    public WeatherPresenter(RequestType requestType, ResultCallback callback) {
        this.requestType = requestType;
        this.callback = callback;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    /**
     * A time of 0 or less asks for now.
     */
    public void requestWeather(double lat, double lng, long time) {
        String place = lat + "," + lng;
        send(requestType, time > 0 ? place + "," + time : place, locationKey != null ? locationKey : place);
    }

    public void requestHourlyWeather(double lat, double lng, long timeSec) {
        send(RequestType.WEATHER_REQUEST_HOURLY, lat + "," + lng + "," + timeSec, String.valueOf(timeSec));
    }

    public void send(RequestType type, String place, String tag) {
        requesting = true;
        new WeatherClientV2().request(ApiUrls.base() + "/forecast/" + place + "?units=us", type.name(), true, callback, type, tag);
    }
}
