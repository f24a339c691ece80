/*
 * Converts dp to pixels and back with the system display density, rounded; for example, 10 dp at
 * density 2.5 gives 25 px.
 */
package unnamed;

import android.content.res.Resources;

public class DensityUtil {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
