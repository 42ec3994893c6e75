package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

// Stand-in for Bukkit's ItemStack: its type, meta and enchantments.
public class ItemStack {

	private final Material type;
	private ItemMeta meta = new ItemMeta();
	private final Map<Enchantment, Integer> enchantments = new HashMap<>();

	public ItemStack(Material type) {
		this.type = type;
	}

	public ItemStack(int type, int amount, short damage) {
		// Amount and damage are ignored; Bukkit keeps both.
		this(Material.getMaterial(type));
	}

	public Material getType() {
		return type;
	}

	public ItemMeta getItemMeta() {
		return meta;
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	public void addEnchantment(Enchantment enchantment, int level) {
		// Unchecked here; Bukkit rejects unsafe levels.
		enchantments.put(enchantment, level);
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return enchantments;
	}
}
