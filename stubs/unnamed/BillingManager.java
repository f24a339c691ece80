package unnamed;

import android.app.Activity;

/**
 * Stand-in for the billing service (not rebuilt): there is no store, so a purchase never goes through and the app
 * stays unpaid (PurchaseState.isFullVersion is left as it is).
 */
public class BillingManager {
    private static final BillingManager INSTANCE = new BillingManager();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public void launchPurchase(Activity activity) {
    }
}
