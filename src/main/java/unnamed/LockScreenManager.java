package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torvinix.arc.weather.pro.R;

/**
 * State of the lock-screen weather: the running lock screen hands its pages in while it is up, so
 * that the minute tick can redraw them.
 */
public class LockScreenManager {
    public static boolean skipLock;
    public static final LockScreenManager instance = new LockScreenManager();
    public LockScreenPagerAdapter adapter;

    /** Redraws the running lock screen's pages, its clock among them. */
    public void refresh() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * A service started with startForegroundService must go foreground at once: a plain
     * notification on the lock screen's own channel.
     */
    public static void startForeground(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("weather_lock_screen", service.getString(R.string.lbl_lock), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setSound(null, null);
            ((NotificationManager) service.getSystemService(Service.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        service.startForeground(1133, new NotificationCompat.Builder(service, "weather_lock_screen")
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(service.getString(R.string.msg_lock_screen_on))
                .build());
    }
}
