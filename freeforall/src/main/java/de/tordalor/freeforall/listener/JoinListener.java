/*
 * Prepares each joining player in this order: it sets or hides the join message and creates a
 * StatsManager while the database is connected. It then sends the tab list header and footer and
 * clears the inventory. When locations.yml has a Spawn, it teleports the player there and hands
 * out the kit of the kit manager. Last it calls setHologram, which fetches rank, kills, deaths and
 * points through FFAAPI and spawns armor stands by packet for that player alone.
 */
package de.tordalor.freeforall.listener;

import de.tordalor.freeforall.main.FFAAPI;
import de.tordalor.freeforall.main.Main;
import de.tordalor.freeforall.stats.StatsManager;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_9_R2.ChatComponentText;
import net.minecraft.server.v1_9_R2.EntityArmorStand;
import net.minecraft.server.v1_9_R2.Packet;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R2.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_9_R2.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class JoinListener implements Listener {

	/**
	 * One StatsManager for each player who joined while the database was connected; QuitListener
	 * removes the entry again.
	 */
	public static HashMap<Player, StatsManager> STATS_MANAGER = new HashMap<Player, StatsManager>();

	/**
	 * The entity ids of the hologram each player has been shown.
	 */
	static HashMap<Player, int[]> HOLOGRAMS = new HashMap<Player, int[]>();

	Main m;
	/**
	 * Shared by onJoin, setHologram and getLocation and replaced on each load; getLocation reads
	 * whichever file was loaded last, so each of its calls follows a load.
	 */
	static FileConfiguration cfg;

	public JoinListener(Main m) {
		this.m = m;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (Main.JOIN_MESSAGE) {
			e.setJoinMessage(Main.PREFIX + Main.JOIN_MESSAGE_TEXT.replace("%player%", p.getName()));
		} else {
			e.setJoinMessage(null);
		}
		// The StatsManager queues the insert of a missing row on the same single thread as the
		// queries setHologram queues later, so a first-time player's hologram already reads the
		// start points.
		if (Main.MYSQL_ENABLED && Main.SQL != null) {
			STATS_MANAGER.put(p, new StatsManager(p));
		}
		try {
			// The constructor takes only the header; the footer is written into the packet's field
			// b by reflection.
			PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter(
					new ChatComponentText(Main.TAB_HEADER));
			Field footer = packet.getClass().getDeclaredField("b");
			footer.setAccessible(true);
			footer.set(packet, new ChatComponentText(Main.TAB_FOOTER));
			sendPacket(p, packet);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		p.getInventory().clear();
		p.getInventory().setArmorContents(null);
		// Read anew on each join, so a Spawn set by command applies to the next join without a
		// restart.
		cfg = YamlConfiguration.loadConfiguration(new File("plugins/FreeForAllAsync/locations.yml"));
		if (cfg.contains("Spawn")) {
			p.teleport(getLocation("Spawn"));
			// Slots 100-103 stand for the armor pieces, boots to helmet, as on respawn
			ItemStack[] armor = new ItemStack[4];
			for (Map.Entry<Integer, ItemStack> item : Main.getKitManager().items.entrySet()) {
				if (item.getKey() >= 100) {
					armor[item.getKey() - 100] = item.getValue();
				} else {
					p.getInventory().setItem(item.getKey(), item.getValue());
				}
			}
			// Armor slots with no kit entry stay null and so are left empty.
			p.getInventory().setArmorContents(armor);
		}
		setHologram(p);
	}

	/**
	 * Shows the player alone his own stats at the Hologram location, one armor stand a line, and
	 * removes the hologram he was shown before. Nothing while the database is not connected.
	 */
	public static void setHologram(Player p) {
		cfg = YamlConfiguration.loadConfiguration(new File("plugins/FreeForAllAsync/locations.yml"));
		if (!Main.MYSQL_ENABLED || Main.SQL == null || !cfg.contains("Hologram")) {
			return;
		}
		Location loc = getLocation("Hologram");
		FFAAPI api = Main.getApi();
		// Each query is queued only in the callback of the one before, so the four run one after
		// another and the innermost lambda sees all four values on the main thread.
		api.getRank(p, rank -> api.getKills(p, kills -> api.getDeath(p, deaths -> api.getPoints(p, points -> {
			String kd = "0";
			// KD stays 0 unless both counts are non-zero: 7 kills and 2 deaths give 3.50, while 5
			// kills and 0 deaths give 0.
			if (kills != 0 && deaths != 0) {
				kd = new DecimalFormat("0.00").format((double) kills / deaths);
			}
			String[] lines = { Main.STATS_HEADLINE.replace("%player%", p.getName()),
					Main.STATS_RANG.replace("%rang%", "" + rank), Main.STATS_KILLS.replace("%kills%", "" + kills),
					Main.STATS_DEATHS.replace("%deaths%", "" + deaths), Main.STATS_KD.replace("%kd%", kd),
					Main.STATS_POINTS.replace("%points%", "" + points) };
			try {
				// Destroys the stands shown before, so a repeated call leaves one hologram and not
				// two stacked ones.
				if (HOLOGRAMS.containsKey(p)) {
					sendPacket(p, new PacketPlayOutEntityDestroy(HOLOGRAMS.get(p)));
				}
				Object nmsPlayer = p.getClass().getMethod("getHandle").invoke(p);
				net.minecraft.server.v1_9_R2.World world = (net.minecraft.server.v1_9_R2.World) nmsPlayer
						.getClass().getField("world").get(nmsPlayer);
				int[] ids = new int[lines.length];
				for (int i = 0; i < lines.length; i++) {
					// The stand is never added to the world; only this player's client gets its
					// spawn packet, so no one else sees his stats.
					EntityArmorStand stand = new EntityArmorStand(world);
					// Lines step down 0.25 blocks: with the Hologram at y 66 the six lines sit at
					// 66, 65.75 and so on down to 64.75.
					stand.setLocation(loc.getX(), loc.getY() - i * 0.25, loc.getZ(), 0, 0);
					stand.setCustomName(lines[i]);
					stand.setCustomNameVisible(true);
					stand.setInvisible(true);
					sendPacket(p, new PacketPlayOutSpawnEntityLiving(stand));
					ids[i] = stand.getId();
				}
				HOLOGRAMS.put(p, ids);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}))));
	}

	/**
	 * link names a section with the keys w, x, y, z, yaw and pitch; the world is looked up by its
	 * name.
	 */
	private static Location getLocation(String link) {
		World w = Bukkit.getWorld(cfg.getString(link + ".w"));
		return new Location(w, cfg.getDouble(link + ".x"), cfg.getDouble(link + ".y"), cfg.getDouble(link + ".z"),
				(float) cfg.getDouble(link + ".yaw"), (float) cfg.getDouble(link + ".pitch"));
	}

	/**
	 * Sends a packet through the player's connection, reached by reflection as in
	 * DeathListener.sendRespawnPacket.
	 */
	private static void sendPacket(Player p, Packet packet) throws Exception {
		Object nmsPlayer = p.getClass().getMethod("getHandle").invoke(p);
		Object con = nmsPlayer.getClass().getField("playerConnection").get(nmsPlayer);
		con.getClass().getMethod("sendPacket", Packet.class).invoke(con, packet);
	}
}
