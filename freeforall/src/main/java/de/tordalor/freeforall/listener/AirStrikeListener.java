/*
 * Turns a right-click with a feather into an air strike: the player's inventory is cleared, the
 * player is lifted to Main.AIRSTRIKE_HIGH, and on landing an explosion may kill nearby players.
 * onAir starts the strike, onMove detects the landing and handles the blast, and a task one second
 * later gives the kit back. The airstrike and airstrikeImmune lists are the state shared between
 * these handlers, and onDamage reads the immune list. Every explosion's block list is cleared, and
 * item drops are blocked for all players.
 */
package de.tordalor.freeforall.listener;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import de.tordalor.freeforall.main.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class AirStrikeListener implements Listener {

	/**
	 * Plugin instance, used as the owner of the delayed task that runs after impact.
	 */
	Main m;

	public AirStrikeListener(Main m) {
		this.m = m;
		// Spawn data is read from here, and the file is loaded again on every impact so edits made
		// while the server runs take effect.
		file = new File("plugins/FreeForAllAsync/locations.yml");
		cfg = YamlConfiguration.loadConfiguration(file);
	}

	List<Player> airstrike = new ArrayList<Player>();
	List<Player> airstrikeImmune = new ArrayList<Player>();
	File file;
	FileConfiguration cfg;

	@EventHandler
	public void onAir(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		// Both kinds of right-click count, so aiming at a block or at the sky makes no difference.
		if (e.getAction() == Action.RIGHT_CLICK_AIR
				|| e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// Only the material is checked, so any feather starts a strike, whatever its display
			// name.
			if (p.getItemInHand().getType() == Material.FEATHER) {
				p.getInventory().clear();
				// The player stays in airstrikeImmune, and immune to damage, until the delayed
				// task after impact removes them; airstrike marks the flight until impact.
				airstrikeImmune.add(p);
				airstrike.add(p);
				Location loc = p.getLocation();
				// Only the height changes; x, z, yaw and pitch stay the same as the player's
				// current position.
				loc.setY(Main.AIRSTRIKE_HIGH);
				// The glass goes two blocks below where the player stood before the teleport, not
				// below the high point.
				p.getLocation().add(0, -2, 0).getBlock()
						.setType(Material.GLASS);
				p.teleport(loc);
			}
		}
	}

	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if (airstrikeImmune.contains(p)) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if (airstrike.contains(p)) {
			// The landing is the first move event in which the block under the player's feet is
			// not air.
			if (p.getLocation().add(0, -1, 0).getBlock().getType() != Material.AIR) {
				// Removing the player first means later move events on the ground do not set off a
				// second blast.
				airstrike.remove(p);
				Location loc1 = p.getLocation().add(0, -1, 0);
				p.getWorld().createExplosion(loc1.getX(), loc1.getY(),
						loc1.getZ(), 3.0F, true);
				// The spawned TNT has a fuse of zero ticks, so it detonates at once on the landing
				// spot, in addition to the explosion above.
				TNTPrimed pr = p.getWorld().spawn(loc1,
						TNTPrimed.class);
				pr.setFuseTicks(0);
				pr.setFireTicks(0);
				// Players inside a 3-block box around the lander are candidates; the lander is
				// skipped.
				for (Entity ps : p.getNearbyEntities(3, 3, 3)) {
					if (ps instanceof Player) {
						Player ps1 = (Player) ps;
						if (ps1 != p) {
							// Starts as true and is cleared by any region at the target's position
							// that has a PVP flag, whatever that flag's value is.
							boolean cankill = true;
							RegionManager regionManager = WorldGuardPlugin.inst()
									.getRegionManager(p.getWorld());
							ApplicableRegionSet set = regionManager
									.getApplicableRegions(ps.getLocation());
							LinkedList<String> parentNames = new LinkedList<String>();
							LinkedList<String> regions = new LinkedList<String>();
							for (ProtectedRegion region : set) {
								String id = region.getId();

								regions.add(id);

								ProtectedRegion parent = region.getParent();
								// A region with its own PVP flag protects the player
								if (region.getFlags()
										.containsKey(DefaultFlag.PVP)) {
									cankill = false;
								}
								// Walks the parent chain up to the root; for example, a region
								// with a parent and a grandparent adds two names.
								while (parent != null) {
									parentNames.add(parent.getId());
									parent = parent.getParent();
								}
							}
							for (String name : parentNames) {
								regions.remove(name);

							}
							if (!cankill) {
								p.sendMessage(Main.PREFIX
										+ "One Player is not in PVP Zone he dont die.");
							} else {
								// Counts the kill and updates the streak and stats exactly as a
								// normal kill does; the victim is not actually damaged but is sent
								// to spawn below.
								DeathListener.setKills(ps1, p);

							cfg = YamlConfiguration.loadConfiguration(file);
							if (cfg.contains("Spawn.w")) {
								World w = Bukkit.getWorld(
										cfg.getString("Spawn.w"));
								double x = cfg.getDouble("Spawn.x");
								double y = cfg.getDouble("Spawn.y");
								double z = cfg.getDouble("Spawn.z");
								float yaw = (float) cfg.getDouble("Spawn.yaw");
								float pitch = (float) cfg
										.getDouble("Spawn.pitch");
								Location loc = new Location(w, x, y, z, yaw,
										pitch);
								ps.teleport(loc);

								// Resetting the fall distance keeps the teleported player from
								// taking fall damage carried over from before.
								ps.setFallDistance(0);

								if (Main.DEATH_MESSAGE) {
									String message = Main.DEATH_MESSAGE_2;
									message = message.replace("%player%",
											ps.getName());
									message = message.replace("%killer%",
											p.getName());
									Bukkit.broadcastMessage(Main.PREFIX
											+ message);
								}
							}
							}
						}
					}
				}
				// Runs 20 ticks, about one second, after impact, so the lander stays immune to
				// their own explosion and is then given the kit again.
				Bukkit.getScheduler().scheduleSyncDelayedTask(m,
						new Runnable() {

							@Override
							public void run() {
								if (airstrikeImmune.contains(p)) {
									airstrikeImmune.remove(p);
								}
								// Slots 100-103 stand for the armor pieces
								for (int id : Main.getKitManager().items
										.keySet()) {
									// Ids 100 to 103 go to the four armor slots; any other id is
									// used as a normal inventory slot index.
									if (id == 103) {
										p.getInventory().setHelmet(
												Main.getKitManager().items
														.get(id));
									} else {
										if (id == 102) {
											p.getInventory().setChestplate(
													Main.getKitManager().items
															.get(id));
										} else {
											if (id == 101) {
												p.getInventory().setLeggings(
														Main.getKitManager().items
																.get(id));
											} else {
												if (id == 100) {
													p.getInventory()
															.setBoots(
																	Main.getKitManager().items
																			.get(id));
												} else {
													p.getInventory()
															.setItem(
																	id,
																	Main.getKitManager().items
																			.get(id));
												}
											}
										}
									}
								}
							}
						}, 20);

			}
		}

	}

	@EventHandler
	public void onEntityExplode(EntityExplodeEvent event) {
		// Emptying the list keeps every entity explosion, including this TNT, from destroying
		// blocks.
		event.blockList().clear();
	}
	
	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		// Cancelled for every player at all times, not only during an air strike.
		e.setCancelled(true);
	}

}
