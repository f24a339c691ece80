/*
 * Callback that sets a lock indicator on or off, with a from string.
 */
package unnamed;

public interface LockListener {
    void setLockIndicator(boolean state, String from);
}
