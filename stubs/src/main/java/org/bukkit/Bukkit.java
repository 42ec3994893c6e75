package org.bukkit;

import java.util.Arrays;
import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

// Stand-in for Bukkit's static entry point: hands each call on to the running stand-in Server.
public final class Bukkit {

	static Server server;

	public static boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		PluginCommand command = server.pluginManager.getPluginCommand(words[0]);
		// An unknown command gives false here with no message to the sender, unlike Bukkit.
		return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players;
	}

	public static World getWorld(String name) {
		// The one world is matched case-sensitively here; Bukkit's lookup ignores case.
		return server.world.getName().equals(name) ? server.world : null;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	public static ScoreboardManager getScoreboardManager() {
		return server.scoreboardManager;
	}
}
