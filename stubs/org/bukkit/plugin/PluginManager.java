// Stand-in for the Bukkit server API, not part of the plug-in: hands events to the listeners' handlers
// in priority order.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Listener listener, Method method, EventHandler annotation) {
    }

    /** Registers every @EventHandler method of the listener that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, annotation));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
    }

    /** Handlers marked ignoreCancelled are skipped once the event is cancelled. */
    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            boolean cancelled = event instanceof Cancellable cancellable && cancellable.isCancelled();
            if (handler.method().getParameterTypes()[0].isInstance(event)
                    && !(cancelled && handler.annotation().ignoreCancelled())) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName()
                            + " to " + handler.listener().getClass().getSimpleName(), e);
                }
            }
        }
    }
}
