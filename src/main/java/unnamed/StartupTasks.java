package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torvinix.arc.weather.receiver.ClockReceiver;

/**
 * Work the app starts with. The clock tick reaches only receivers registered at run time, so the
 * widgets' ClockReceiver is registered here.
 */
public class StartupTasks {

    public static void start(Context context) {
        context.getApplicationContext().registerReceiver(new ClockReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    /**
     * The alarms are set by the settings screens and MainActivity, so nothing more is scheduled.
     */
    public static void schedule(Context context) {
    }
}
