package unnamed;

import java.util.Locale;

public class CountryCodes {
    /** Countries and territories that give temperatures in Fahrenheit (ISO codes, upper case). */
    public static String[] fahrenheitCountryCodes = {"US", "PR", "GU", "VI", "AS", "MP", "BS", "BZ", "KY", "PW", "LR", "FM", "MH"};

    public static String[] countryCodes = Locale.getISOCountries();
}
