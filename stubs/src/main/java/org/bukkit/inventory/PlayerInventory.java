package org.bukkit.inventory;

import java.util.Arrays;

// Stand-in for a player's inventory: 36 slots (slot 0 is the one in his hand) and the armour slots,
// kept in Bukkit's order: boots, leggings, chestplate, helmet.
public class PlayerInventory {

	private final ItemStack[] items = new ItemStack[36];
	private final ItemStack[] armor = new ItemStack[4];

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	/**
	 * Never stacks and drops what doesn't fit; Bukkit returns leftovers.
	 */
	public void addItem(ItemStack... added) {
		for (ItemStack item : added) {
			int slot = Arrays.asList(items).indexOf(null);
			if (slot >= 0) {
				items[slot] = item;
			}
		}
	}

	public void clear() {
		Arrays.fill(items, null);
		Arrays.fill(armor, null);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] contents) {
		for (int i = 0; i < armor.length; i++) {
			armor[i] = contents == null ? null : contents[i];
		}
	}

	public void setBoots(ItemStack item) {
		armor[0] = item;
	}

	public void setLeggings(ItemStack item) {
		armor[1] = item;
	}

	public void setChestplate(ItemStack item) {
		armor[2] = item;
	}

	public void setHelmet(ItemStack item) {
		armor[3] = item;
	}
}
