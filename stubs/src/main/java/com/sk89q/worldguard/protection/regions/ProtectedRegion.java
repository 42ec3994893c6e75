package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.flags.StateFlag;

// Stand-in for WorldGuard's ProtectedRegion: an id and the flags set on it; regions here have no parent.
public abstract class ProtectedRegion {

	private final String id;
	private final Map<StateFlag, StateFlag.State> flags = new HashMap<>();

	protected ProtectedRegion(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public ProtectedRegion getParent() {
		return null;
	}

	public Map<StateFlag, StateFlag.State> getFlags() {
		return flags;
	}

	public void setFlag(StateFlag flag, StateFlag.State value) {
		flags.put(flag, value);
	}

	public abstract boolean contains(int x, int y, int z);
}
