// Stand-in for the Bukkit API: the handlers registered for one event type.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL_LISTS = new CopyOnWriteArrayList<>();
    private final List<RegisteredListener> handlers = new CopyOnWriteArrayList<>();

    public HandlerList() {
        ALL_LISTS.add(this);
    }

    /**
     * Adds a duplicate twice here; Bukkit throws IllegalStateException instead.
     */
    public void register(RegisteredListener listener) {
        handlers.add(listener);
    }

    public void unregister(Listener listener) {
        handlers.removeIf(registered -> registered.getListener() == listener);
    }

    public static void unregisterAll(Listener listener) {
        for (HandlerList list : ALL_LISTS) {
            list.unregister(listener);
        }
    }

    /** The handlers in priority order, LOWEST first, in registration order within a priority. */
    public RegisteredListener[] getRegisteredListeners() {
        List<RegisteredListener> sorted = new ArrayList<>(handlers);
        sorted.sort(Comparator.comparing(RegisteredListener::getPriority));
        return sorted.toArray(new RegisteredListener[0]);
    }
}
