package unnamed;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.torvinix.arc.weather.service.NotificationService;

/**
 * Whether the app may notify, and the refresh of its ongoing notification.
 */
public class NotificationHelper {
    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Redraws the ongoing notification, e.g. in new units.
     */
    public static void updateOngoingNotification(Context context) {
        ServiceLauncher.startService(NotificationService.class);
    }
}
