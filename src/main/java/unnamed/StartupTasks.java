package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.torvinix.arc.weather.news.GetDataService;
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
     * The alarms are set by the settings screens and MainActivity; the weather news, while they
     * are on, show once a day, at the first start of a day on which they have not been shown.
     */
    public static void schedule(Context context) {
        String today = WeatherFormatter.formatDateTime(System.currentTimeMillis(), "yyyyMMdd");
        if (AddressStore.isWeatherNewsEnabled()
                && !today.equals(WeatherFormatter.formatDateTime(AddressStore.getShowTime(), "yyyyMMdd"))) {
            ServiceLauncher.startService(GetDataService.class);
        }
    }
}
