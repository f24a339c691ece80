/*
 * Stores the chosen language code in the default shared preferences under KEY_LANGUAGE. wrap gives
 * back a context whose configuration has that locale. An empty code leaves the context unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the language chosen in the app (empty: the system language) and applies it to contexts.
 */
public final class LocaleHelper {
    static final String KEY_LANGUAGE = "KEY_LANGUAGE";

    public static Context wrap(Context context) {
        String language = getLanguage(context);
        if (language.isEmpty()) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // forLanguageTag turns a stored code such as "fr" into the matching Locale.
        config.setLocale(Locale.forLanguageTag(language));
        return context.createConfigurationContext(config);
    }

    static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_LANGUAGE, "");
    }

    static void setLanguage(Context context, String language) {
        // apply writes to disk in the background but updates the values in memory at once, so a
        // recreate right after reads the new language.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_LANGUAGE, language).apply();
    }
}
