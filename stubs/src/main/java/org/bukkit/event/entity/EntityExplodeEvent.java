package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

// Stand-in for Bukkit's EntityExplodeEvent: the blocks that the explosion would destroy.
public class EntityExplodeEvent extends Event {

	private final List<Block> blocks;

	public EntityExplodeEvent(List<Block> blocks) {
		this.blocks = blocks;
	}

	public List<Block> blockList() {
		return blocks;
	}
}
