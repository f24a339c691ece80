package unnamed;

/**
 * What a request was for; handed back with its result so each receiver can pick its own.
 */
public enum RequestType {
    WEATHER_REQUEST,
    WEATHER_REQUEST_HOURLY,
    LOCK_WEATHER,
    NOTIFI_WEATHER,
    NOTIFI_TEMP_WEATHER,
    LOCATION_REQUEST,
    ADDRESS_DETAILS,
    CURRENT_LOCATION_IP
}
