package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's two listener registries.
 */
public final class EventHubs {
    public static final EventHubs appEvents = new EventHubs();
    public static final EventHubs dataEvents = new EventHubs();

    private final Set<Object> listeners = new CopyOnWriteArraySet<>();

    public void register(Object listener) {
        listeners.add(listener);
    }

    public void unregister(Object listener) {
        listeners.remove(listener);
    }
}
