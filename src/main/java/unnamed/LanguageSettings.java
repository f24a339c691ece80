/*
 * Builds two parallel lists, language codes and display names, with the empty code in slot zero
 * standing for the system language. It shows them as a single-choice dialog and passes the picked
 * code to LocaleHelper.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Language chooser: the system language, the languages spoken in the given country, and English.
 * A choice is stored and the activity is recreated in that language.
 */
public final class LanguageSettings {

    public static void show(Activity activity, String countryCode) {
        List<String> languages = new ArrayList<>();
        languages.add("");
        for (Locale locale : Locale.getAvailableLocales()) {
            // Lists each language once, even when several locales of the country share it.
            if (locale.getCountry().equalsIgnoreCase(countryCode) && !languages.contains(locale.getLanguage())) {
                languages.add(locale.getLanguage());
            }
        }
        // English is added last unless the country already supplied it.
        if (!languages.contains("en")) {
            languages.add("en");
        }
        String[] names = new String[languages.size()];
        names[0] = activity.getString(R.string.lbl_system_language);
        for (int i = 1; i < names.length; i++) {
            Locale locale = new Locale(languages.get(i));
            // Each language is named in its own tongue, so "de" shows as Deutsch.
            names[i] = locale.getDisplayLanguage(locale);
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.lbl_languages)
                .setSingleChoiceItems(names, languages.indexOf(LocaleHelper.getLanguage(activity)), (dialog, which) -> {
                    dialog.dismiss();
                    LocaleHelper.setLanguage(activity, languages.get(which));
                    activity.recreate();
                })
                .show();
    }
}
