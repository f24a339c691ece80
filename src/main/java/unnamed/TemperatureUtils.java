/*
 * Converts whole Celsius degrees to Fahrenheit; 1 gives 33.8, not 33.
 */
package unnamed;

public class TemperatureUtils {

    public static double toFahrenheit(int celsius) {
        return celsius * 9 / 5.0 + 32;
    }
}
