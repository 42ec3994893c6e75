package de.tordalor.freeforall.utils;

import java.util.UUID;

import org.bukkit.Bukkit;

public class UUIDFetcher {

	/**
	 * The UUID that the server knows for the name, the one a StatsManager writes for an online player.
	 */
	public static UUID getUUID(String name) {
		// The name is used as given. Nothing checks that the player has ever joined.
		return Bukkit.getOfflinePlayer(name).getUniqueId();
	}
}
