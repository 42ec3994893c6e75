package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

// Stand-in for WorldGuard's RegionManager: the regions of one world.
public class RegionManager {

	private final List<ProtectedRegion> regions = new ArrayList<>();

	public void addRegion(ProtectedRegion region) {
		// Regions with the same id are both kept here; WorldGuard replaces the older one.
		regions.add(region);
	}

	public ApplicableRegionSet getApplicableRegions(Location location) {
		ApplicableRegionSet applicable = new ApplicableRegionSet();
		for (ProtectedRegion region : regions) {
			if (region.contains(location.getBlockX(), location.getBlockY(), location.getBlockZ())) {
				applicable.add(region);
			}
		}
		return applicable;
	}
}
