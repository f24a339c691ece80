package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Short toasts from any thread; they are shown on the main thread.
 */
public class ToastUtil {

    public static void show(int resId) {
        show(Utils.getApp().getString(resId));
    }

    public static void show(String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
        }
    }
}
