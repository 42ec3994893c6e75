package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Bukkit's Enchantment: the enchantments of the default kit, found by name.
public class Enchantment {

	private static final Map<String, Enchantment> BY_NAME = new HashMap<>();

	public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");
	public static final Enchantment DURABILITY = new Enchantment("DURABILITY");

	private Enchantment(String name) {
		BY_NAME.put(name, this);
	}

	public static Enchantment getByName(String name) {
		return BY_NAME.get(name);
	}
}
