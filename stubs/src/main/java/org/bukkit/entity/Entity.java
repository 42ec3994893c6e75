package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

// Stand-in for an entity in a world: its name, location and velocity; no physics (falling, fire) is modelled.
public class Entity {

	private final String name;
	private Location location;
	private Vector velocity = new Vector(0, 0, 0);

	public Entity(String name, Location location) {
		this.name = name;
		this.location = location.clone();
		location.getWorld().getEntities().add(this);
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		// No teleport event is fired, as a server fires for players, and the move always succeeds.
		this.location = location.clone();
		return true;
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<>();
		for (Entity entity : getWorld().getEntities()) {
			Location other = entity.location;
			if (entity != this && Math.abs(other.getX() - location.getX()) <= x && Math.abs(other.getY() - location.getY()) <= y
					&& Math.abs(other.getZ() - location.getZ()) <= z) {
				nearby.add(entity);
			}
		}
		return nearby;
	}

	public Vector getVelocity() {
		// The stored vector itself is returned, not a fresh one as in Bukkit.
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public void setFallDistance(float fallDistance) {
	}

	public void setFireTicks(int fireTicks) {
	}
}
