package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

// Stand-in for Bukkit's ConfigurationSection: one level of nested maps.
public class ConfigurationSection {

	protected Map<String, Object> map;

	public ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	/**
	 * deep is ignored and only this level's keys come back, unlike Bukkit.
	 */
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}
}
