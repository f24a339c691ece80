package unnamed;

/**
 * Marker for the radar screen's sub views (BaseSubView); it asks nothing of them.
 */
public interface SubViewContract {
}
