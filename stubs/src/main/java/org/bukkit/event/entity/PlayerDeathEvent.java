package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

// Stand-in for Bukkit's PlayerDeathEvent: the death message to broadcast, and whether the inventory is kept.
public class PlayerDeathEvent extends Event {

	/**
	 * Extends Event, where Bukkit's extends EntityDeathEvent.
	 */
	private final Player player;
	private String deathMessage;
	private boolean keepInventory;

	public PlayerDeathEvent(Player player, String deathMessage) {
		this.player = player;
		this.deathMessage = deathMessage;
	}

	public Player getEntity() {
		return player;
	}

	public String getDeathMessage() {
		return deathMessage;
	}

	public void setDeathMessage(String deathMessage) {
		this.deathMessage = deathMessage;
	}

	public boolean getKeepInventory() {
		return keepInventory;
	}

	public void setKeepInventory(boolean keepInventory) {
		this.keepInventory = keepInventory;
	}
}
