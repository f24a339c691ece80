package unnamed;

import android.app.Activity;

/**
 * Stand-in for the gift slot's ad callback (ads are not rebuilt): with no ad there is nothing to do when it answers.
 */
public class GiftAdListener extends AdListener {

    public GiftAdListener(Activity activity) {
    }
}
