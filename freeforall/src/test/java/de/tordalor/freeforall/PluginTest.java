/*
 * Runs the plug-in inside a test server against a MySQL table and checks the results through chat
 * messages, inventories, locations, packets and database rows. Before each test, enable resets the
 * plug-in folder, the stats table and the static kill streaks, then starts a server. Statements
 * run on AsyncMySQL's background thread while their callbacks wait for server ticks, so tests call
 * flush after any action that touches the database before reading results.
 */
package de.tordalor.freeforall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import de.tordalor.freeforall.listener.DeathListener;
import de.tordalor.freeforall.listener.JoinListener;
import de.tordalor.freeforall.main.FFAAPI;
import de.tordalor.freeforall.main.Main;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import net.minecraft.server.v1_9_R2.Entity;

import org.bukkit.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.Before;
import org.junit.Test;

/**
 * The plug-in as the stand-in host enables it, on the README's MariaDB. Spawn (10.5, 64, 10.5) and the
 * Hologram are laid down in locations.yml before each enable, and the database is connected.
 */
public class PluginTest {

	static final File DIR = new File("plugins/FreeForAllAsync");

	World world = new World("world", 64);
	Server server;

	@Before
	public void enable() throws Exception {
		// Drains statements that the previous test's plug-in still has queued, so they cannot land
		// in the table that is dropped and rebuilt below.
		if (Main.SQL != null) {
			flush();
		}
		// Deleting config.yml and kits.yml too makes enable write the default files that the tests
		// expect.
		for (File file : DIR.exists() ? DIR.listFiles() : new File[0]) {
			file.delete();
		}
		DIR.mkdirs();
		Files.write(new File(DIR, "locations.yml").toPath(),
				("Spawn: {w: world, x: 10.5, y: 64.0, z: 10.5, yaw: 0.0, pitch: 0.0, Player: Admin}\n"
						+ "Hologram: {w: world, x: 0.5, y: 66.0, z: 5.5, yaw: 0.0, pitch: 0.0, Player: Admin}\n").getBytes());
		// The plug-in recreates the table on enable, so every test starts with no rows.
		sql("DROP TABLE IF EXISTS ffaplayer_stats");
		// The streak map is static and would otherwise carry kills from one test into the next.
		DeathListener.killsstreaks.clear();
		server = new Server(world);
		// By the end of these ticks Main.SQL must be set, since flush calls it unconditionally.
		tick(10);
		flush();
	}

	/**
	 * Opens its own connection per statement and runs it at once on the calling thread, outside
	 * AsyncMySQL's queue; tests flush first so that a row inserted on join exists before they
	 * change it.
	 */
	static void sql(String statement, Object... params) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/db", "user", "pass");
				PreparedStatement prepared = connection.prepareStatement(statement)) {
			for (int i = 0; i < params.length; i++) {
				prepared.setObject(i + 1, params[i]);
			}
			prepared.execute();
		}
	}

	static void tick(int ticks) {
		Bukkit.getScheduler().tick(ticks);
	}

	/** Ticks until the statements queued so far, and those that their callbacks queue, have run. */
	static void flush() throws InterruptedException {
		// Each round queues SELECT 1 behind everything already queued on the single thread and
		// ticks until its callback runs, after the callbacks scheduled before it. A callback that
		// queues more, such as each link of setHologram's four-query chain, is caught by the next
		// round, so chains of up to five links drain.
		for (int round = 0; round < 5; round++) {
			AtomicBoolean done = new AtomicBoolean();
			Main.SQL.query("SELECT 1", rs -> done.set(true));
			while (!done.get()) {
				Thread.sleep(2);
				tick(1);
			}
		}
	}

	static <T extends Event> T call(T event) {
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	static String last(Player p) {
		return p.messages.get(p.messages.size() - 1);
	}

	Location at(double x, double z) {
		return new Location(world, x, 64, z, 0, 0);
	}

	/** Rank, points, kills and deaths, through the API. */
	static List<Integer> stats(Player p) throws InterruptedException {
		List<Integer> values = new ArrayList<>();
		FFAAPI api = Main.getApi();
		// The four queries run in order on the single thread and their callbacks are scheduled in
		// that order, so the list reads rank, points, kills, deaths.
		api.getRank(p, values::add);
		api.getPoints(p, values::add);
		api.getKills(p, values::add);
		api.getDeath(p, values::add);
		flush();
		return values;
	}

	/** The hologram lines that the player's client shows, top down. */
	static List<String> hologram(Player p) {
		return p.getHandle().playerConnection.entities.values().stream().sorted(Comparator.comparingDouble((Entity stand) -> -stand.locY))
				.map(Entity::getCustomName).collect(Collectors.toList());
	}

	static List<String> sidebar(Player p) {
		Scoreboard board = p.getScoreboard();
		// Highest score first, matching BigBoard, which gives the first of n lines the score n.
		return board.getEntries().stream()
				.sorted(Comparator.comparingInt(entry -> -board.getObjective(DisplaySlot.SIDEBAR).getScore(entry).getScore()))
				.collect(Collectors.toList());
	}

	@Test
	public void enableWritesConfigAndKitsAndMakesTheTable() throws Exception {
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(DIR, "config.yml"));
		assertEquals(100, config.getInt("StartPoints"));
		assertEquals(3306, config.getInt("SQL.Port"));
		assertEquals(276, YamlConfiguration.loadConfiguration(new File(DIR, "kits.yml")).getInt("Item.1.ItemID"));
		// Throws, and so fails the test, unless enable recreated the dropped table.
		sql("SELECT * FROM ffaplayer_stats");
	}

	@Test
	public void freeForAllShowsHelpToOpsOnly() {
		Player admin = server.join("Admin");
		Player guest = server.join("Guest");
		admin.setOp(true);
		admin.performCommand("freeforall");
		assertEquals(5, admin.messages.size());
		assertEquals(Main.PREFIX + "/FreeForAll confirm §8| §aConfirm a Message.", last(admin));
		guest.performCommand("FreeForAll");
		assertEquals(Main.PREFIX + Main.NO_PERMISSION, last(guest));
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "FreeForAll");
		assertTrue(Bukkit.getConsoleSender().messages.contains(Main.PREFIX + "The command only can run by a player."));
	}

	@Test
	public void setWritesFirstThenAsksForConfirm() throws Exception {
		// Without locations.yml there is no Spawn, so the first setSpawn writes at once; the
		// server is rebuilt so that the plug-in starts from the missing file.
		new File(DIR, "locations.yml").delete();
		server = new Server(world);
		Player admin = server.join("Admin");
		admin.setOp(true);
		admin.performCommand("FreeForAll setSpawn");
		assertEquals(Main.PREFIX + "§eThe §aSpawn §ehas been set.", last(admin));
		// A second set only asks for confirm; confirm then stores the admin's position at that
		// moment, x 30.5, not the place of the first set.
		admin.performCommand("FreeForAll setSpawn");
		assertTrue(last(admin).contains("spawn has already been set by Admin."));
		admin.teleport(new Location(world, 30.5, 70, 2.5, 90, 0));
		admin.performCommand("FreeForAll confirm");
		FileConfiguration locations = YamlConfiguration.loadConfiguration(new File(DIR, "locations.yml"));
		assertEquals(30.5, locations.getDouble("Spawn.x"), 0);
		// JoinListener rereads locations.yml on join, so Alex lands on the new Spawn, and the
		// respawn after the 31 ticks is there too.
		Player alex = server.join("Alex");
		assertEquals(30.5, alex.getLocation().getX(), 0);
		alex.teleport(at(0, 0));
		alex.die(null);
		tick(31);
		assertEquals(30.5, alex.getLocation().getX(), 0);
		admin.performCommand("FreeForAll confirm");
		assertEquals(Main.PREFIX + "You can´t accept anything.", last(admin));
		admin.performCommand("FreeForAll setHologram");
		admin.performCommand("FreeForAll setHologram");
		assertTrue(last(admin).endsWith("Hologram has already been set by Admin. When you send '/FreeForAll confirm' you overwrite the Hologram"));
	}

	/**
	 * The helmet at armor index 3 comes from kit key 103, through JoinListener's key minus 100.
	 */
	@Test
	public void joinGivesTheKitOfKitsYml() {
		Player p = server.join("Alex");
		ItemStack sword = p.getInventory().getItem(0);
		assertEquals(Material.DIAMOND_SWORD, sword.getType());
		assertEquals("§bDiamond Sword", sword.getItemMeta().getDisplayName());
		assertEquals(Integer.valueOf(1), sword.getEnchantments().get(Enchantment.DURABILITY));
		assertEquals(Material.IRON_HELMET, p.getInventory().getArmorContents()[3].getType());
	}

	@Test
	public void deathIsAnnouncedThenRespawnsAtSpawnWithKitAndFreshHologram() throws Exception {
		Player victim = server.join("Victim");
		Player killer = server.join("Killer");
		killer.setOp(true);
		// Killer stands at the Spawn, x 10.5, so the Hologram moves there, which the check on the
		// first stand's locX relies on.
		killer.performCommand("FreeForAll setHologram");
		killer.performCommand("FreeForAll confirm");
		// Moved away so that the respawn at x 10.5 shows.
		victim.teleport(at(40, 40));
		victim.die(killer);
		assertEquals(Main.PREFIX + "§eVictim was killed by Killer.", last(killer));
		assertNull(victim.getInventory().getItem(0));
		// The flush, 30 ticks and flush again let the death be counted, the respawn happen and the
		// new hologram's four-query chain finish, so its Deaths line reads 1.
		flush();
		tick(30);
		flush();
		assertEquals(10.5, victim.getLocation().getX(), 0);
		assertEquals(Material.DIAMOND_SWORD, victim.getInventory().getItem(0).getType());
		assertEquals(6, hologram(victim).size());
		assertEquals("§3Deaths§8: §e1", hologram(victim).get(3));
		assertEquals(10.5, victim.getHandle().playerConnection.entities.values().iterator().next().locX, 0);
		killer.die(null);
		assertEquals(Main.PREFIX + "§eKiller died.", last(victim));
	}

	@Test
	public void airStrikeKillsPlayersNearTheLandingOutsidePvpRegions() throws Exception {
		Player pilot = server.join("Pilot");
		Player target = server.join("Target");
		Player safe = server.join("Safe");
		// The region spans x -20 to -15 and z 5 to 10 with PVP denied, so Safe at z 6.5 is inside
		// and Target at z 2.5 is outside.
		ProtectedCuboidRegion region = new ProtectedCuboidRegion("safe", new BlockVector(-20, 0, 5), new BlockVector(-15, 100, 10));
		region.setFlag(DefaultFlag.PVP, StateFlag.State.DENY);
		WorldGuardPlugin.inst().getRegionManager(world).addRegion(region);
		pilot.setOp(true);
		// The Spawn is set at x 30.5 so that a killed Target is seen to respawn there.
		pilot.teleport(at(30.5, 2.5));
		pilot.performCommand("FreeForAll setSpawn");
		pilot.performCommand("FreeForAll confirm");
		pilot.setItemInHand(new ItemStack(Material.FEATHER));
		// Right-clicking the feather lifts the pilot to y 180, empties slot 0 and cancels damage
		// to him until the kit returns.
		call(new PlayerInteractEvent(pilot, Action.RIGHT_CLICK_AIR));
		assertEquals(180, pilot.getLocation().getY(), 0);
		assertNull(pilot.getInventory().getItem(0));
		assertTrue(call(new EntityDamageEvent(pilot, DamageCause.ENTITY_ATTACK)).isCancelled());

		pilot.teleport(at(-17.5, 4.5));
		target.teleport(at(-17.5, 2.5));
		safe.teleport(at(-17.5, 6.5));
		// Two moves give one explosion, so the strike fires only once.
		call(new PlayerMoveEvent(pilot));
		call(new PlayerMoveEvent(pilot));
		assertEquals(1, world.explosions.size());
		assertEquals(30.5, target.getLocation().getX(), 0);
		assertEquals(-17.5, safe.getLocation().getX(), 0);
		tick(20);
		assertEquals(Material.DIAMOND_SWORD, pilot.getInventory().getItem(0).getType());
		assertFalse(call(new EntityDamageEvent(pilot, DamageCause.ENTITY_ATTACK)).isCancelled());
	}

	@Test
	public void explosionsKeepTheTerrainAndDropsAreCancelled() {
		// The list is mutable so that the listener can empty it.
		EntityExplodeEvent explosion = new EntityExplodeEvent(new ArrayList<>(Arrays.asList(world.getBlockAt(0, 63, 0))));
		assertTrue(call(explosion).blockList().isEmpty());
		assertTrue(call(new PlayerDropItemEvent(server.join("Alex"))).isCancelled());
	}

	@Test
	public void creatureSpawnsAreCancelled() {
		assertTrue(call(new CreatureSpawnEvent()).isCancelled());
	}

	@Test
	public void missingWorldEditIsWarnedAbout() {
		// Only WorldGuard is installed in this server, so after 30 ticks the console warns about
		// WorldEdit alone.
		tick(30);
		List<String> console = Bukkit.getConsoleSender().messages;
		assertTrue(console.contains("[FFA] §eYou need the Plugin WorldEdit to use this plugin."));
		assertFalse(console.contains("[FFA] §eYou need the Plugin WorldGuard to use this plugin."));
	}

	/** Bob, with 7 kills, 2 deaths and 300 points. */
	Player addBob() throws Exception {
		// The flush lets the insert queued on join run before the direct UPDATE, which would
		// otherwise find no row.
		Player bob = server.join("Bob");
		flush();
		sql("UPDATE ffaplayer_stats SET Kills = ?, Death = ?, Points = ? WHERE UUID = ?", 7, 2, 300, bob.getUniqueId().toString());
		return bob;
	}

	@Test
	public void statsShowsOwnAndOtherPlayersStats() throws Exception {
		Player alex = server.join("Alex");
		addBob();
		alex.messages.clear();
		// Bob leads with 300 points, so he ranks 1 and his KD is 7 / 2 = 3.50.
		alex.performCommand("Stats Bob");
		flush();
		assertEquals(Arrays.asList("§cLoading MySQL Stats...", "§8-|- §2Bob´s §b§lStats §8-|-", "§3Rang§8: §8'§e1",
				"§3Kills§8: §e7", "§3Deaths§8: §e2", "§3KD§8: §e3.50", "§3Points§8: §e300"),
				alex.messages.stream().map(message -> message.substring(Main.PREFIX.length())).collect(Collectors.toList()));
		alex.performCommand("stats");
		flush();
		// The first seven messages are Bob's; the second call puts Loading at 7, the headline at
		// 8, Rang at 9 and KD at 12, where Alex with no kills reads 0.
		assertEquals(Main.PREFIX + "§3Rang§8: §8'§e2", alex.messages.get(9));
		assertEquals(Main.PREFIX + "§3KD§8: §e0", alex.messages.get(12));
	}

	@Test
	public void statsBeforeTheDatabaseIsConnectedSaysSo() {
		server = new Server(world);
		Player p = server.join("Alex");
		p.performCommand("Stats");
		assertEquals(Main.PREFIX + "The plugin is not connected to the database.", last(p));
	}

	@Test
	public void killMovesPointsAndCountsKillAndDeath() throws Exception {
		Player victim = server.join("Victim");
		Player killer = server.join("Killer");
		flush();
		// Victim starts with 250 against Killer's 100, so after the kill Victim still ranks 1 with
		// 240 and Killer 2 with 111.
		sql("UPDATE ffaplayer_stats SET Points = ? WHERE UUID = ?", 250, victim.getUniqueId().toString());
		victim.die(killer);
		flush();
		assertEquals(Main.PREFIX + "§cYou lost §310 §cPoints by §3Killer§6.", last(victim));
		assertEquals(Main.PREFIX + "§aYou get §311 §aPoints by §3Victim§6.", last(killer));
		assertEquals(Arrays.asList(2, 111, 1, 0), stats(killer));
		assertEquals(Arrays.asList(1, 240, 0, 1), stats(victim));
		// With only 40 points Killer loses 5 instead of 10 when he dies.
		sql("UPDATE ffaplayer_stats SET Points = ? WHERE UUID = ?", 40, killer.getUniqueId().toString());
		killer.die(victim);
		flush();
		assertEquals(Main.PREFIX + "§cYou lost §35 §cPoints by §3Victim§6.", last(killer));
	}

	@Test
	public void killStreaksGiveThrowStickAtThreeAndAirStrikeAtFive() throws Exception {
		Player killer = server.join("Killer");
		Player victim = server.join("Victim");
		flush();
		// Slot 1 stays empty for kills 1 and 2 and holds the Throw Stick from the third on; the
		// feather in slot 2 comes with the fifth.
		for (int kill = 1; kill <= 5; kill++) {
			victim.die(killer);
			flush();
			assertEquals(kill >= 3, killer.getInventory().getItem(1) != null);
		}
		assertEquals("§9Throw Stick", killer.getInventory().getItem(1).getItemMeta().getDisplayName());
		assertEquals(Material.FEATHER, killer.getInventory().getItem(2).getType());
		killer.die(victim);
		assertFalse(DeathListener.killsstreaks.containsKey("Killer"));
	}

	@Test
	public void apiGivesRankPointsKillsAndDeaths() throws Exception {
		Player alex = server.join("Alex");
		Player bob = addBob();
		assertEquals(Arrays.asList(1, 300, 7, 2), stats(bob));
		assertEquals(Arrays.asList(2, 100, 0, 0), stats(alex));
		// Ghost never joined, so he has no row and every value, rank included, is 0.
		assertEquals(Arrays.asList(0, 0, 0, 0), stats(new Player("Ghost", at(0, 0))));
	}

	@Test
	public void joinAnnouncesMakesTheRowAndShowsTabListSpawnAndHologram() throws Exception {
		Player p = server.join("Alex");
		flush();
		// The join message is Alex's first, and KD shows 0 because he has neither kills nor
		// deaths.
		assertEquals(Main.PREFIX + "§aAlex §ehas joined the game.", p.messages.get(0));
		assertEquals("§6§lFFA|§a§lExample.de", p.getHandle().playerConnection.header + "|" + p.getHandle().playerConnection.footer);
		assertEquals(10.5, p.getLocation().getZ(), 0);
		assertEquals(Arrays.asList("§8-|- §2Alex´s §b§lStats §8-|-", "§3Rang§8: §8'§e1", "§3Kills§8: §e0",
				"§3Deaths§8: §e0", "§3KD§8: §e0", "§3Points§8: §e100"), hologram(p));
	}

	@Test
	public void quitAnnouncesAndDropsTheStatsManager() {
		Player alex = server.join("Alex");
		Player bob = server.join("Bob");
		server.quit(alex);
		assertEquals(Main.PREFIX + "§aAlex §ehas left the game.", last(bob));
		assertFalse(JoinListener.STATS_MANAGER.containsKey(alex));
	}

	@Test
	public void fallDamageAndHungerAreOffByDefault() {
		Player p = server.join("Alex");
		// The test expects the default config to leave FALL_DAMAGE and LOSE_FOOD off, so fall
		// damage and food changes are cancelled while attack damage goes through.
		assertTrue(call(new EntityDamageEvent(p, DamageCause.FALL)).isCancelled());
		assertFalse(call(new EntityDamageEvent(p, DamageCause.ENTITY_ATTACK)).isCancelled());
		assertTrue(call(new FoodLevelChangeEvent()).isCancelled());
	}

	@Test
	public void throwStickThrowsTheVictimAndIsUsedUp() {
		Player hitter = server.join("Hitter");
		Player victim = server.join("Victim");
		// Hitter stands at the Spawn (10.5, 10.5) and Victim 2 blocks along x, so the direction
		// (1, 0, 0) times 2 gives velocity x 2, with y set to 1.
		victim.teleport(at(12.5, 10.5));
		hitter.setItemInHand(new ItemStack(Material.STICK));
		call(new EntityDamageByEntityEvent(hitter, victim));
		assertEquals(2, victim.getVelocity().getX(), 1e-9);
		assertEquals(Material.AIR, hitter.getItemInHand().getType());
	}

	@Test
	public void sidebarShowsLoadingThenRankPointsKillsDeaths() throws Exception {
		Player p = server.join("Alex");
		flush();
		// After 60 ticks only the loading line shows; by 120 ticks and a flush the four stats
		// lines replace it, with rank 1 as Alex is alone.
		tick(60);
		assertEquals(Arrays.asList("§6Load Scoreboard"), sidebar(p));
		tick(60);
		flush();
		assertEquals(Arrays.asList("§6Rank§8: §3#1", "§6Points§8: §3100", "§6Kills§8: §30", "§6Deaths§8: §30"), sidebar(p));
	}
}
