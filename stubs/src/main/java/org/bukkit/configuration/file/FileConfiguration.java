package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

// Stand-in for Bukkit's FileConfiguration: values under dotted paths, and defaults that
// options().copyDefaults(true) copies in where a value is missing.
public abstract class FileConfiguration extends ConfigurationSection {

	private final Map<String, Object> defaults = new LinkedHashMap<>();

	protected FileConfiguration() {
		super(new LinkedHashMap<>());
	}

	public abstract void save(File file) throws IOException;

	/**
	 * An absent path gives null here; Bukkit's get falls back to the added defaults.
	 */
	public Object get(String path) {
		Object value = map;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = map;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		// A numeric string gives 0 here, where Bukkit parses it, so "5" gives 5.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path) {
		// The list's elements are not turned into strings here, unlike Bukkit's list getter.
		return get(path) instanceof List ? (List<String>) get(path) : new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copy) {
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			if (copy && !contains(entry.getKey())) {
				set(entry.getKey(), entry.getValue());
			}
		}
		return this;
	}
}
