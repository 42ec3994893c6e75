package org.bukkit;

// Stand-in for Bukkit's Material: the item and block types that the plug-in and its kit use, with their ids.
public enum Material {
	AIR(0), GRASS(2), GLASS(20), DIAMOND_SWORD(276), STICK(280), FEATHER(288),
	IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
