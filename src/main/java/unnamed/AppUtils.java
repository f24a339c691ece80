/*
 * Small app helpers: a search form of names, the clock, and intents that share the app, open its
 * store page or the developer's other apps, and start a mail to report a problem. Every intent
 * goes through one private launcher. That launcher adds a new-task flag when the context is not an
 * activity. It logs, rather than throws, when no app can handle the intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;
import com.torvinix.arc.weather.pro.R;

import java.text.Normalizer;
import java.util.Locale;

public class AppUtils {

    /** Search form of a name: trimmed, lower case, without accents ("Đà Nẵng" gives "da nang"). */
    public static String normalize(String text) {
        // NFD splits each accented letter into a base letter plus combining marks, and the \p{M}
        // pattern strips those marks. The letter đ has no such decomposition, so it is mapped to d
        // by hand on the next line.
        String plain = Normalizer.normalize(text.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, storeUrl("details?id=" + context.getPackageName()));
        startActivity(context, Intent.createChooser(intent, context.getString(R.string.lbl_share)));
    }

    public static void rateApp(Context context, int iconRes) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl("details?id=" + context.getPackageName()))));
    }

    public static void openMoreApps(String developer) {
        startActivity(Utils.getApp(), new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl("search?q=pub:" + developer))));
    }

    public static void reportProblem(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + ": " + activity.getString(R.string.lbl_report_problem));
        startActivity(activity, intent);
    }

    private static String storeUrl(String path) {
        return "https://play.google.com/store/apps/" + path;
    }

    private static void startActivity(Context context, Intent intent) {
        // A context that is not an activity, such as the application from Utils.getApp, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Logger.error(e);
        }
    }
}
