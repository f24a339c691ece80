package unnamed;

/**
 * Lets a lock-screen page keep a drag for itself: the swipe-to-dismiss layout and the pager stop
 * intercepting it.
 */
public interface TouchCallbacks {
    void disallowSwipeIntercept();

    void disallowPagerIntercept();
}
