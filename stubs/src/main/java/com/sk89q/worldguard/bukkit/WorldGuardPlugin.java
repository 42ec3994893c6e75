package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldguard.protection.managers.RegionManager;

// Stand-in for WorldGuard 6: enabled by the host under the name WorldGuard (the plugin.yml of stubs/);
// keeps a RegionManager for each world.
public class WorldGuardPlugin extends JavaPlugin {

	private static WorldGuardPlugin inst;
	private final Map<World, RegionManager> managers = new HashMap<>();

	public WorldGuardPlugin() {
		inst = this;
	}

	public static WorldGuardPlugin inst() {
		return inst;
	}

	public RegionManager getRegionManager(World world) {
		return managers.computeIfAbsent(world, key -> new RegionManager());
	}
}
