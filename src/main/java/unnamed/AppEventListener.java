/*
 * Callback for an app-wide reset, delivered through onReset without arguments.
 */
package unnamed;

public interface AppEventListener {
    void onReset();
}
