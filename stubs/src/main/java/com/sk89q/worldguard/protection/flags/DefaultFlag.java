package com.sk89q.worldguard.protection.flags;

// Stand-in for WorldGuard's DefaultFlag.
public final class DefaultFlag {

	public static final StateFlag PVP = new StateFlag();
}
