// Stand-in for Bukkit's PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

	/** Lower priorities first. */
	public void callEvent(Event event) throws ReflectiveOperationException {
		for (EventPriority priority : EventPriority.values()) {
			for (Listener listener : listeners) {
				for (Method m : listener.getClass().getMethods()) {
					EventHandler handler = m.getAnnotation(EventHandler.class);
					if (handler != null && handler.priority() == priority && m.getParameterTypes()[0].isInstance(event)) {
						// Handler exceptions reach the caller wrapped; Bukkit logs them and still
						// calls the other handlers.
						m.invoke(listener, event);
					}
				}
			}
		}
	}
}
