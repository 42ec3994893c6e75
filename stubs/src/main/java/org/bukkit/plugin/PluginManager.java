package org.bukkit.plugin;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.AbstractMap.SimpleEntry;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

// Stand-in for Bukkit's plugin manager and loader: enables each plug-in whose plugin.yml is on the
// class path, and hands each event to the @EventHandler methods that take it.
public class PluginManager {

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();

	@SuppressWarnings("unchecked")
	public void loadPlugins() {
		try {
			ClassLoader loader = PluginManager.class.getClassLoader();
			for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
				Map<String, Object> description;
				try (InputStream in = url.openStream()) {
					description = new Yaml().load(in);
				}
				JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).newInstance();
				Map<String, Object> commands = (Map<String, Object>) description.get("commands");
				plugin.init((String) description.get("name"), commands == null ? Collections.<String>emptySet() : commands.keySet());
				plugins.put((String) description.get("name"), plugin);
				// Each plug-in is enabled as soon as it loads, in class-path order, with none of
				// Bukkit's ordering by dependencies.
				plugin.onEnable();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isPluginEnabled(String name) {
		return plugins.containsKey(name);
	}

	public PluginCommand getPluginCommand(String name) {
		for (JavaPlugin plugin : plugins.values()) {
			if (plugin.getCommand(name) != null) {
				return plugin.getCommand(name);
			}
		}
		return null;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new SimpleEntry<>(listener, method));
			}
		}
	}

	public void callEvent(Event event) {
		for (Map.Entry<Listener, Method> handler : handlers) {
			// Handlers run in registration order, ignoring EventPriority and ignoreCancelled,
			// which Bukkit honours.
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
