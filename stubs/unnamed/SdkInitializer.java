package unnamed;

import android.content.Context;

/**
 * Stand-in for the start of the outside SDK (not rebuilt): it does nothing, and the hidden text it is handed is not
 * read.
 */
public class SdkInitializer {

    public static void init(Context context, String config) {
    }
}
