/*
 * The level methods differ only in the logcat priority they pass; print joins all of its arguments
 * into one line, so several values go out as a single log entry.
 */
package unnamed;

import android.util.Log;

/**
 * Writes to logcat under one tag; a Throwable argument is logged with its stack trace.
 */
public class Logger {
    private static final String TAG = "Weather";

    public static void log(Object message) {
        print(Log.DEBUG, message);
    }

    public static void debug(Object... messages) {
        print(Log.DEBUG, messages);
    }

    public static void info(Object... messages) {
        print(Log.INFO, messages);
    }

    public static void error(Object... messages) {
        print(Log.ERROR, messages);
    }

    private static void print(int priority, Object... messages) {
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            // A null argument shows as "null", and trim drops the final space, so debug("a", 1)
            // logs "a 1".
            text.append(message instanceof Throwable ? Log.getStackTraceString((Throwable) message) : String.valueOf(message)).append(' ');
        }
        Log.println(priority, TAG, text.toString().trim());
    }
}
