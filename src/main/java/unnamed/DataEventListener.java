/*
 * Callback told through onUpdated, without arguments, that data was updated.
 */
package unnamed;

public interface DataEventListener {
    void onUpdated();
}
