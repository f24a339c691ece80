package unnamed;

/**
 * The rows of AdapterWeatherRootList: one per forecast hour or one per forecast day.
 */
public enum WeatherListType {
    HOUR,
    DAY
}
