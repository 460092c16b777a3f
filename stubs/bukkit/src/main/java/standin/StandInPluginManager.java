// Stand-in for a Bukkit server's plugin manager: plug-ins, event handlers in priority order, and registered permissions.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInPluginManager implements PluginManager {
    private static final Logger LOGGER = Logger.getLogger("Server");
    private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
    private final Map<String, Permission> permissions = new ConcurrentHashMap<>();

    void add(JavaPlugin plugin) {
        plugins.add(plugin);
    }

    List<JavaPlugin> loaded() {
        return plugins;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        JavaPluginLoader.disablePlugin((JavaPlugin) plugin);
    }

    /** Calls each handler in priority order; what a handler throws is logged and the others still run. */
    @Override
    public void callEvent(Event event) {
        for (RegisteredListener registered : event.getHandlers().getRegisteredListeners()) {
            try {
                // Handlers of disabled plug-ins are called too, unlike Bukkit, which skips them,
                // and nothing checks that an asynchronous event is fired off the server thread or
                // a synchronous one on it, as Bukkit does.
                registered.callEvent(event);
            } catch (Throwable e) {
                Throwable cause = e instanceof EventException && e.getCause() != null ? e.getCause() : e;
                LOGGER.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registered.getPlugin().getName(), cause);
            }
        }
    }

    /** Registers every public or declared method marked @EventHandler that takes one event. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Nothing checks that the plug-in is enabled, unlike Bukkit, which throws
        // IllegalPluginAccessException; registerEvent below skips that check as well.
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                LOGGER.severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + method + "\" in " + listener.getClass());
                continue;
            }
            method.setAccessible(true);
            Class<? extends Event> eventClass = method.getParameterTypes()[0].asSubclass(Event.class);
            registerEvent(eventClass, listener, handler.priority(), (target, event) -> {
                if (eventClass.isInstance(event)) {
                    try {
                        method.invoke(target, event);
                    } catch (InvocationTargetException e) {
                        throw new EventException(e.getCause());
                    } catch (Throwable e) {
                        throw new EventException(e);
                    }
                }
            }, plugin, handler.ignoreCancelled());
        }
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor,
            Plugin plugin, boolean ignoreCancelled) {
        handlerList(event).register(new RegisteredListener(listener, executor, priority, plugin, ignoreCancelled));
    }

    /** The event's static getHandlerList(), looked up on the class or its nearest superclass that has one. */
    private static HandlerList handlerList(Class<?> eventClass) {
        try {
            Method method = eventClass.getDeclaredMethod("getHandlerList");
            method.setAccessible(true);
            return (HandlerList) method.invoke(null);
        } catch (NoSuchMethodException e) {
            if (eventClass.getSuperclass() != null && Event.class.isAssignableFrom(eventClass.getSuperclass())) {
                return handlerList(eventClass.getSuperclass());
            }
            throw new IllegalArgumentException("Unable to find handler list for event " + eventClass.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void addPermission(Permission perm) {
        if (permissions.putIfAbsent(perm.getName().toLowerCase(), perm) != null) {
            throw new IllegalArgumentException("The permission " + perm.getName() + " is already defined!");
        }
    }

    @Override
    public Permission getPermission(String name) {
        return permissions.get(name.toLowerCase());
    }
}
