package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.TNTPrimed;

// Stand-in for a world: flat, grass below the ground height and air above; blocks can be set. It keeps
// its entities and the explosions made in it.
public class World {

	private final String name;
	private final int ground;
	private final Map<String, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new CopyOnWriteArrayList<>();
	public final List<Location> explosions = new ArrayList<>();

	public World(String name, int ground) {
		this.name = name;
		this.ground = ground;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0.5, ground, 0.5, 0, 0);
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(y < ground ? Material.GRASS : Material.AIR));
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public boolean createExplosion(double x, double y, double z, float power, boolean setFire) {
		return explosions.add(new Location(this, x, y, z, 0, 0));
	}

	/**
	 * Only primed TNT can be spawned here; any other type throws ClassCastException, unlike
	 * Bukkit.
	 */
	public <T extends Entity> T spawn(Location location, Class<T> type) {
		return type.cast(new TNTPrimed(location));
	}
}
