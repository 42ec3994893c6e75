/*
 * Runs the free-for-all plugin on the Bukkit server by loading settings, registering handlers and
 * starting shared services. onEnable first copies config.yml values into public static fields that
 * other classes read. It then starts metrics, registers commands and listeners, queues a
 * dependency check, and creates the kit manager and API. Ten ticks later a sync task opens the
 * database, builds a StatsManager for every online player and optionally starts the scoreboard.
 * The order matters: loadConfig fills HOST, PORT and the other connection fields before connectDB
 * uses them.
 */
package de.tordalor.freeforall.main;

import de.tordalor.freeforall.commands.FreeForAllCommand;
import de.tordalor.freeforall.commands.StatsCommand;
import de.tordalor.freeforall.kit.KitManager;
import de.tordalor.freeforall.listener.AirStrikeListener;
import de.tordalor.freeforall.listener.DamageListener;
import de.tordalor.freeforall.listener.DeathListener;
import de.tordalor.freeforall.listener.EntitiesListener;
import de.tordalor.freeforall.listener.FoodLevelListener;
import de.tordalor.freeforall.listener.JoinListener;
import de.tordalor.freeforall.listener.QuitListener;
import de.tordalor.freeforall.listener.ThrowStickListener;
import de.tordalor.freeforall.metrics.Metrics;
import de.tordalor.freeforall.mysql.AsyncMySQL;
import de.tordalor.freeforall.stats.StatsManager;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Database handle shared by the plugin; it stays null until the delayed task in onEnable runs
	 * connectDB.
	 */
	public static AsyncMySQL SQL;
	private static FFAAPI api;
	private static KitManager MANAGER_KIT;

	/**
	 * Message texts hold their colour codes already translated by loadConfig, so callers can send
	 * them as they are.
	 */
	public static String PREFIX, JOIN_MESSAGE_TEXT, QUIT_MESSAGE_TEXT, DEATH_MESSAGE_1, DEATH_MESSAGE_2, ADD_POINTS, REMOVE_POINTS, TAB_HEADER, TAB_FOOTER, NO_PERMISSION;
	public static int START_PUNKTE, AIRSTRIKE_HIGH;
	public static boolean JOIN_MESSAGE, QUIT_MESSAGE, MYSQL_ENABLED, DEATH_MESSAGE, FALL_DAMAGE, LOSE_FOOD, DISABLE_ENTITIES, AUTO_RESPAWN, KILL_STREAK, SCORE_BOARD;

	/**
	 * Connection settings copied unchanged from the SQL section of the config; no colour
	 * translation is applied.
	 */
	public static String HOST, USER, PASSWORT, DB;
	public static int PORT;

	public static String STATS_HEADLINE, STATS_RANG, STATS_KILLS, STATS_DEATHS, STATS_KD, STATS_POINTS;

	/**
	 * Set first in onEnable so the anonymous delayed task can hand the plugin to
	 * ScoreboardManager.
	 */
	private static Main instance;

	@Override
	public void onEnable() {
		Main.instance = this;

		// Must come before the listeners and commands are created, because the static fields they
		// may read are empty until this call.
		loadConfig();

		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

		registerCommand();
		registerListener();
		checkPlugins();

		// The kit manager and API are created here, so getKitManager and getApi return null until
		// onEnable reaches these lines.
		MANAGER_KIT = new KitManager();
		api = new FFAAPI(this);

		// The work is delayed by 10 ticks, so the database connection and the stats objects are
		// created only after onEnable has returned.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

			@Override
			public void run() {
				connectDB();

				// Players already online, for example after a reload, get a fresh StatsManager
				// that replaces any entry left in the map. These are created after SQL has been
				// assigned in the same task.
				for(Player all : Bukkit.getOnlinePlayers()) {
					if(JoinListener.STATS_MANAGER.containsKey(all)) {
						JoinListener.STATS_MANAGER.remove(all);
					}
					JoinListener.STATS_MANAGER.put(all, new StatsManager(all));
				}

				if(SCORE_BOARD) {
					new ScoreboardManager(instance);
				}
			}
		}, 10);

	}

	public static FFAAPI getApi() {
		return api;
	}

	public void checkPlugins() {
		// Runs once, 30 ticks after enable, off the main thread. A missing WorldEdit or WorldGuard
		// only produces a yellow console warning; the plugin keeps running.
		Bukkit.getScheduler().scheduleAsyncDelayedTask(this, new Runnable() {

			@Override
			public void run() {
				if(!Bukkit.getPluginManager().isPluginEnabled("WorldEdit")) {
					Bukkit.getConsoleSender().sendMessage("[FFA] §eYou need the Plugin WorldEdit to use this plugin.");
				}
				if(!Bukkit.getPluginManager().isPluginEnabled("WorldGuard")) {
					Bukkit.getConsoleSender().sendMessage("[FFA] §eYou need the Plugin WorldGuard to use this plugin.");
				}
			}
		}, 30);
	}

	@Override
	public void onDisable() {

	}

	public static KitManager getKitManager() {
		return MANAGER_KIT;
	}

	/**
	 * Registers a default for every key. copyDefaults(true) followed by saveConfig writes any
	 * missing keys into config.yml and keeps the values the server owner has already set.
	 */
	public void loadConfig() {
		System.out.println("LOAD CONFIG");
		getConfig().addDefault("Prefix", "&8 &6FFA &e");
		getConfig().addDefault("JoinMessage", true);
		getConfig().addDefault("JoinMessageText", "&a%player% &ehas joined the game.");
		getConfig().addDefault("QuitMessage", true);
		getConfig().addDefault("QuitMessageText", "&a%player% &ehas left the game.");
		getConfig().addDefault("DeathMessage", true);
		getConfig().addDefault("DeathMessage1", "&e%player% died.");
		getConfig().addDefault("DeathMessage2", "&e%player% was killed by %killer%.");
		getConfig().addDefault("FallDamage", false);
		getConfig().addDefault("StartPoints", 100);
		getConfig().addDefault("AirStrikeHigh", 180);
		getConfig().addDefault("LoseFood", false);
		getConfig().addDefault("DisableEntities", true);
		getConfig().addDefault("AutoRespawn", true);
		getConfig().addDefault("KillStreaks", true);
		getConfig().addDefault("Scoreboard", true);
		getConfig().addDefault("AddPoints", "&aYou get &3%points% &aPoints by &3%player%&6.");
		getConfig().addDefault("LosePoints", "&cYou lost &3%points% &cPoints by &3%player%&6.");
		getConfig().addDefault("TabHeader", "&6&lFFA");
		getConfig().addDefault("TabFooter", "&a&lExample.de");
		getConfig().addDefault("NoPermission", "&cYou dont have permission to run this command.");
		getConfig().addDefault("SQL.Enable", false);
		getConfig().addDefault("SQL.Host", "localhost");
		getConfig().addDefault("SQL.User", "user");
		getConfig().addDefault("SQL.Passwort", "pass");
		getConfig().addDefault("SQL.DB", "db");
		getConfig().addDefault("SQL.Port", 3306);
		getConfig().addDefault("Stats.HeadLine", "&8-|- &2%player%´s &b&lStats &8-|-");
		getConfig().addDefault("Stats.Rang", "&3Rang&8: &8'&e%rang%");
		getConfig().addDefault("Stats.Kills", "&3Kills&8: &e%kills%");
		getConfig().addDefault("Stats.Deaths", "&3Deaths&8: &e%deaths%");
		getConfig().addDefault("Stats.KD", "&3KD&8: &e%kd%");
		getConfig().addDefault("Stats.Points", "&3Points&8: &e%points%");
		getConfig().options().copyDefaults(true);
		saveConfig();
		// translateAlternateColorCodes turns each ampersand code into a section-sign colour code,
		// so the default prefix "&6FFA" becomes "§6FFA" (gold text).
		PREFIX = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Prefix"));
		JOIN_MESSAGE_TEXT = ChatColor.translateAlternateColorCodes('&', getConfig().getString("JoinMessageText"));
		QUIT_MESSAGE_TEXT = ChatColor.translateAlternateColorCodes('&', getConfig().getString("QuitMessageText"));
		DEATH_MESSAGE_1 = ChatColor.translateAlternateColorCodes('&', getConfig().getString("DeathMessage1"));
		DEATH_MESSAGE_2 = ChatColor.translateAlternateColorCodes('&', getConfig().getString("DeathMessage2"));
		ADD_POINTS = ChatColor.translateAlternateColorCodes('&', getConfig().getString("AddPoints"));
		REMOVE_POINTS = ChatColor.translateAlternateColorCodes('&', getConfig().getString("LosePoints"));
		TAB_HEADER  = ChatColor.translateAlternateColorCodes('&', getConfig().getString("TabHeader"));
		TAB_FOOTER = ChatColor.translateAlternateColorCodes('&', getConfig().getString("TabFooter"));
		NO_PERMISSION  = ChatColor.translateAlternateColorCodes('&', getConfig().getString("NoPermission"));
		// StartPoints is read as an int; the default is 100.
		START_PUNKTE = getConfig().getInt("StartPoints");
		AIRSTRIKE_HIGH = getConfig().getInt("AirStrikeHigh");
		JOIN_MESSAGE = getConfig().getBoolean("JoinMessage");
		QUIT_MESSAGE = getConfig().getBoolean("QuitMessage");
		MYSQL_ENABLED = getConfig().getBoolean("SQL.Enable");
		DEATH_MESSAGE = getConfig().getBoolean("DeathMessage");
		FALL_DAMAGE = getConfig().getBoolean("FallDamage");
		LOSE_FOOD = getConfig().getBoolean("LoseFood");
		DISABLE_ENTITIES = getConfig().getBoolean("DisableEntities");
		AUTO_RESPAWN = getConfig().getBoolean("AutoRespawn");
		KILL_STREAK = getConfig().getBoolean("KillStreaks");
		SCORE_BOARD = getConfig().getBoolean("Scoreboard");

		HOST = getConfig().getString("SQL.Host");
		USER = getConfig().getString("SQL.User");
		PASSWORT = getConfig().getString("SQL.Passwort");
		DB = getConfig().getString("SQL.DB");
		PORT = getConfig().getInt("SQL.Port");

		STATS_HEADLINE = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Stats.HeadLine"));
		STATS_RANG = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Stats.Rang"));
		STATS_KILLS = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Stats.Kills"));
		STATS_DEATHS = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Stats.Deaths"));
		STATS_KD = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Stats.KD"));
		STATS_POINTS = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Stats.Points"));
	}

	public void registerCommand() {
		// Both command names must be declared in the plugin descriptor, because getCommand returns
		// null for an unknown name and setExecutor would then throw.
		getCommand("FreeForAll").setExecutor(new FreeForAllCommand());
		getCommand("Stats").setExecutor(new StatsCommand());
	}

	public void connectDB() {
		MYSQL_ENABLED = true;
		if(MYSQL_ENABLED) {
			// Builds the connection from the fields set by loadConfig, so loadConfig must run
			// first.
			SQL = new AsyncMySQL(this, HOST, PORT, USER, PASSWORT, DB);
			// IF NOT EXISTS makes repeated enables safe, because a table that already exists keeps
			// its rows and is not recreated.
			SQL.update("CREATE TABLE IF NOT EXISTS ffaplayer_stats(id int NOT NULL AUTO_INCREMENT PRIMARY KEY,UUID varchar(50),Kills int(30),Death int(30), Points int(40))");
			MYSQL_ENABLED = true;
		}
	}

	/**
	 * Listeners that receive this need the plugin instance; the others are built without it.
	 */
	public void registerListener() {
		PluginManager pluginManager = Bukkit.getPluginManager();
		pluginManager.registerEvents(new JoinListener(this), this);
		pluginManager.registerEvents(new QuitListener(this), this);
		pluginManager.registerEvents(new DeathListener(this), this);
		pluginManager.registerEvents(new DamageListener(), this);
		pluginManager.registerEvents(new FoodLevelListener(), this);
		pluginManager.registerEvents(new EntitiesListener(), this);
		pluginManager.registerEvents(new ThrowStickListener(this), this);
		pluginManager.registerEvents(new AirStrikeListener(this), this);
	}

}
