package com.sk89q.worldguard.protection.flags;

// Stand-in for WorldGuard's StateFlag: a flag that allows or denies.
public class StateFlag {

	public enum State {
		ALLOW, DENY
	}
}
