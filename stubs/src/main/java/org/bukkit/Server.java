package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

// Stand-in for the Minecraft server that hosts the plug-ins: one flat world, the players online, the
// plug-ins whose plugin.yml is on the class path, a scheduler driven by tick() and the console.
public class Server {

	final World world;
	final List<Player> players = new CopyOnWriteArrayList<>();
	final PluginManager pluginManager = new PluginManager();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final ConsoleCommandSender console = new ConsoleCommandSender();
	final ScoreboardManager scoreboardManager = new ScoreboardManager();

	public Server(World world) {
		this.world = world;
		// A second Server replaces the first here, where Bukkit refuses to set its server twice.
		Bukkit.server = this;
		pluginManager.loadPlugins();
	}

	public Player join(String name) {
		Player player = new Player(name, world.getSpawnLocation());
		players.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
		return player;
	}

	public void quit(Player player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
		pluginManager.callEvent(event);
		players.remove(player);
		world.getEntities().remove(player);
		if (event.getQuitMessage() != null) {
			broadcastMessage(event.getQuitMessage());
		}
	}

	void broadcastMessage(String message) {
		for (Player player : players) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	OfflinePlayer getOfflinePlayer(String name) {
		// This is always the offline-mode UUID; an online-mode server would look the name up
		// instead.
		UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		return () -> uuid;
	}
}
