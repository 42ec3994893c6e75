package com.sk89q.worldguard.protection;

import java.util.ArrayList;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

// Stand-in for WorldGuard's ApplicableRegionSet: the regions that contain a location.
public class ApplicableRegionSet extends ArrayList<ProtectedRegion> {
}
