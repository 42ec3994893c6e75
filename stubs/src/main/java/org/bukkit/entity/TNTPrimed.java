package org.bukkit.entity;

import org.bukkit.Location;

// Stand-in for primed TNT; it does not go off here.
public class TNTPrimed extends Entity {

	public TNTPrimed(Location location) {
		super("Primed TNT", location);
	}

	public void setFuseTicks(int fuseTicks) {
	}
}
