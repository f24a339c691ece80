package unnamed;

/**
 * Stand-in for the billing service's purchase state (billing is not rebuilt): unpaid. Only a test's own call sets it.
 */
public class PurchaseState {
    public static boolean isFullVersion;
}
