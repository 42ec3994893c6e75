/*
 * Handles player death and respawn for the arena: on death the inventory is wiped, the death
 * message is set, an automatic respawn may be scheduled and database stats are updated, and on
 * respawn the player returns to the configured spawn with the kit. setKills is shared with the air
 * strike code. It raises the killer's streak, gives reward items at 3 and 5 kills, and moves
 * points from the victim to the killer using a database query. The static killsstreaks map, keyed
 * by player name, holds streak state between these calls.
 */
package de.tordalor.freeforall.listener;

import de.tordalor.freeforall.main.Main;
import de.tordalor.freeforall.stats.StatsManager;
import de.tordalor.freeforall.utils.UUIDFetcher;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.v1_9_R2.PacketPlayInClientCommand;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DeathListener implements Listener {

	Main m;

	public DeathListener(Main m) {
		this.m = m;
		// Loaded again on each respawn, so the spawn point always matches the file's current
		// contents.
		file = new File("plugins/FreeForAllAsync/locations.yml");
		cfg = YamlConfiguration.loadConfiguration(file);
	}

	File file;
	FileConfiguration cfg;

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		cfg = YamlConfiguration.loadConfiguration(file);
		// With no Spawn section, the server's default respawn location is used and no kit is
		// given, but the hologram is still set.
		if (cfg.contains("Spawn")) {
			World w = Bukkit.getWorld(cfg.getString("Spawn.w"));
			double x = cfg.getDouble("Spawn.x");
			double y = cfg.getDouble("Spawn.y");
			double z = cfg.getDouble("Spawn.z");
			float yaw = (float) cfg.getDouble("Spawn.yaw");
			float pitch = (float) cfg.getDouble("Spawn.pitch");
			Location loc = new Location(w, x, y, z, yaw, pitch);
			e.setRespawnLocation(loc);
			// Slots 100-103 stand for the armor pieces
			for (int id : Main.getKitManager().items.keySet()) {
				if (id == 103) {
					p.getInventory().setHelmet(
							Main.getKitManager().items.get(id));
				} else {
					if (id == 102) {
						p.getInventory().setChestplate(
								Main.getKitManager().items.get(id));
					} else {
						if (id == 101) {
							p.getInventory().setLeggings(
									Main.getKitManager().items.get(id));
						} else {
							if (id == 100) {
								p.getInventory().setBoots(
										Main.getKitManager().items.get(id));
							} else {
								p.getInventory().setItem(id,
										Main.getKitManager().items.get(id));
							}
						}
					}
				}
			}
		}
		JoinListener.setHologram(p);
	}

	/**
	 * Uses reflection to reach the server-side player, then builds a PERFORM_RESPAWN client
	 * command and passes it to the connection's method named a, which takes that packet type.
	 */
	public static void sendRespawnPacket(Player p) throws Exception {
		Object nmsPlayer = p.getClass().getMethod("getHandle")
				.invoke(p);
		Object packet = new PacketPlayInClientCommand(
				PacketPlayInClientCommand.EnumClientCommand.PERFORM_RESPAWN);

		Object con = nmsPlayer.getClass().getField("playerConnection")
				.get(nmsPlayer);
		con.getClass().getMethod("a", packet.getClass()).invoke(con, packet);

	}

	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		final Player d = e.getEntity();
		// Keeping the inventory and then clearing it means no items drop on the ground and the
		// player still comes back empty.
		e.setKeepInventory(true);
		d.getInventory().clear();
		// Empties the armor slots as well, which clear() does not reach.
		d.getInventory().setArmorContents(null);
		if (Main.DEATH_MESSAGE) {
			if (e.getEntity().getKiller() instanceof Player) {
				Player k = e.getEntity().getKiller();
				String message = Main.DEATH_MESSAGE_2;
				message = message.replace("%player%", d.getName());
				message = message.replace("%killer%", k.getName());
				e.setDeathMessage(Main.PREFIX + message);
			} else {
				String message = Main.DEATH_MESSAGE_1;
				message = message.replace("%player%", d.getName());
				e.setDeathMessage(Main.PREFIX + message);
			}
		} else {
			e.setDeathMessage(null);
		}
		if (Main.AUTO_RESPAWN) {
			// Sends the respawn packet 30 ticks after death; any exception thrown there is
			// ignored.
			Bukkit.getScheduler().scheduleAsyncDelayedTask(m, new Runnable() {

				@Override
				public void run() {
					try {
						sendRespawnPacket(d);
					} catch (Exception e) {
					}
				}
			}, 30);
		}

		if (Main.MYSQL_ENABLED) {
			if (Main.SQL != null) {
				// The streak is only reset for a player who has a stats entry, and only when MySQL
				// is in use.
				if (JoinListener.STATS_MANAGER.containsKey(d)) {
					StatsManager mana = JoinListener.STATS_MANAGER.get(d);
					mana.addDeath();
					if (killsstreaks.containsKey(d.getName())) {
						killsstreaks.remove(d.getName());
					}
				}

				if (e.getEntity().getKiller() instanceof Player) {
					setKills(d, d.getKiller());

				}
			}
		}
	}
	
	/**
	 * Streak count per killer name, starting at 1 on the first kill after a reset.
	 */
	public static HashMap<String, Integer> killsstreaks = new HashMap<String, Integer>();

	public static void setKills(Player victim, Player killer) {
		if (Main.KILL_STREAK) {
			if (killsstreaks.containsKey(killer.getName())) {
				killsstreaks.put(killer.getName(),
						killsstreaks.get(killer.getName()) + 1);
			} else {
				killsstreaks.put(killer.getName(), 1);
			}
			// Rewards fire only when the count equals 3 or 5, so each one is given once per
			// streak.
			if (killsstreaks.containsKey(killer.getName())) {
				int kills = killsstreaks.get(killer.getName());
				if (kills == 3) {
					killer.sendMessage(Main.PREFIX + "\u00a7cYou have 3 Kills in a row.\n"+Main.PREFIX+"\u00a7cYou get an Throw Stick.");
					ItemStack item = new ItemStack(Material.STICK);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName("\u00a79Throw Stick");
					item.setItemMeta(meta);
					killer.getInventory().addItem(item);
				}
				if (kills == 5) {
					killer.sendMessage(Main.PREFIX + "\u00a7cYou have 5 Kills in a row.\n"+Main.PREFIX+"\u00a7cYou get an AirStrike.");
					ItemStack item = new ItemStack(Material.FEATHER);
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName("\u00a73AirStrike");
					item.setItemMeta(meta);
					killer.getInventory().addItem(item);
				}
			}
		}
		UUID uuid = UUIDFetcher.getUUID(victim.getName());
		Main.SQL.query("SELECT * FROM ffaplayer_stats WHERE UUID='" + uuid + "'",
				new Consumer<ResultSet>() {

					@Override
					public void accept(ResultSet rs) {
						try {
							if (rs.next()) {
								// Points are taken from column 5 of the victim's stats
								int points1 = rs.getInt(5);
								// Integer division comes first: 250 points gives 250 / 100 * 5 =
								// 10, and 40 gives 0, which is raised to the minimum of 5.
								int points = points1 / 100 * 5;
								if (points < 5) {
									points = 5;
								}
								if (JoinListener.STATS_MANAGER
										.containsKey(victim)) {
									JoinListener.STATS_MANAGER.get(victim)
											.removePoints(points, killer.getName());
								}
								if (JoinListener.STATS_MANAGER
										.containsKey(killer)) {
									StatsManager mana = JoinListener.STATS_MANAGER
											.get(killer);
									mana.addKill();
									// The killer gains one point more than the victim loses, for
									// example 11 against 10.
									mana.addPoints(points + 1, victim.getName());
								}
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}

					}
				});
	}
}
