package unnamed;

/**
 * The app's two listener registries. Nothing in the app posts to them, so a registration keeps
 * nothing.
 */
public final class EventHubs {
    public static final EventHubs appEvents = new EventHubs();
    public static final EventHubs dataEvents = new EventHubs();

    public void register(Object listener) {
    }

    public void unregister(Object listener) {
    }
}
