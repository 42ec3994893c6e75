package de.tordalor.freeforall.stats;

import de.tordalor.freeforall.main.Main;

import org.bukkit.entity.Player;

/**
 * Keeps one player's row in ffaplayer_stats. The row is made when it is missing, ahead of any later
 * update, since AsyncMySQL runs its statements in order.
 */
public class StatsManager {

	private final Player p;
	private final String uuid;

	public StatsManager(Player p) {
		this.p = p;
		this.uuid = p.getUniqueId().toString();
		// The NOT EXISTS guard keeps one row per UUID, even when a StatsManager is made again for
		// an online player after an enable.
		Main.SQL.update("INSERT INTO ffaplayer_stats (UUID, Kills, Death, Points) SELECT ?, 0, 0, ? FROM DUAL "
				+ "WHERE NOT EXISTS (SELECT * FROM ffaplayer_stats WHERE UUID = ?)", uuid, Main.START_PUNKTE, uuid);
	}

	public void addKill() {
		add("Kills", 1);
	}

	public void addDeath() {
		add("Death", 1);
	}

	/**
	 * name is the other player, who is named in the message.
	 */
	public void addPoints(int points, String name) {
		add("Points", points);
		// points is shown as given, and %player% becomes name.
		p.sendMessage(Main.PREFIX + Main.ADD_POINTS.replace("%points%", "" + points).replace("%player%", name));
	}

	public void removePoints(int points, String name) {
		// Uses the same UPDATE with a negative amount. Nothing here keeps Points at zero or above.
		add("Points", -points);
		p.sendMessage(Main.PREFIX + Main.REMOVE_POINTS.replace("%points%", "" + points).replace("%player%", name));
	}

	private void add(String column, int amount) {
		// column is spliced into the SQL, so only the fixed names above are passed.
		Main.SQL.update("UPDATE ffaplayer_stats SET " + column + " = " + column + " + ? WHERE UUID = ?", amount, uuid);
	}
}
