package org.bukkit.event.block;

// Stand-in for Bukkit's Action: the clicks of a PlayerInteractEvent.
public enum Action {
	/**
	 * Only right clicks; Bukkit also has left clicks and PHYSICAL.
	 */
	RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
