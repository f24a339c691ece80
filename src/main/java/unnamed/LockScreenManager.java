package unnamed;

/**
 * State of the lock-screen weather. Nothing in the app tells what a minute's refresh should
 * redraw beside the lock screen's own clock, so refresh does nothing.
 */
public class LockScreenManager {
    public static boolean skipLock;
    public static final LockScreenManager instance = new LockScreenManager();

    public void refresh() {
    }
}
