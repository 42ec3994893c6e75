package de.tordalor.freeforall.main;

import java.sql.SQLException;
import java.util.function.Consumer;

import org.bukkit.entity.Player;

/**
 * Stats for other plug-ins, reached through Main.getApi(). Each value is handed to the consumer on the
 * main thread; a player with no row gets 0.
 */
public class FFAAPI {

	/**
	 * Set once by the constructor. This class reads only the static Main.SQL, so queries fail
	 * until connectDB has run.
	 */
	Main plugin;

	public FFAAPI(Main plugin) {
		this.plugin = plugin;
	}

	public void getPoints(Player p, Consumer<Integer> consumer) {
		getValue(p, "Points", consumer);
	}

	public void getKills(Player p, Consumer<Integer> consumer) {
		getValue(p, "Kills", consumer);
	}

	public void getDeath(Player p, Consumer<Integer> consumer) {
		getValue(p, "Death", consumer);
	}

	/**
	 * Counts the rows in descending Points order until the player's, as /Stats does: 1 is the most points.
	 */
	public void getRank(Player p, Consumer<Integer> consumer) {
		String uuid = p.getUniqueId().toString();
		Main.SQL.query("SELECT UUID FROM ffaplayer_stats ORDER BY Points DESC", rs -> {
			int rank = 0;
			try {
				// Ties in Points keep whatever order the database returns. A UUID found on no row
				// leaves rank at 0.
				for(int row = 1; rs != null && rs.next(); row++) {
					// The loop goes on after a match, so a later row with the same UUID sets the
					// rank.
					if(rs.getString(1).equalsIgnoreCase(uuid)) {
						rank = row;
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			consumer.accept(rank);
		});
	}

	private void getValue(Player p, String column, Consumer<Integer> consumer) {
		// column is spliced into the SQL text, so only the fixed names above may be passed. The
		// UUID is bound as a parameter.
		Main.SQL.query("SELECT " + column + " FROM ffaplayer_stats WHERE UUID = ?", rs -> {
			int value = 0;
			try {
				// rs is null when the query failed. That case, like a missing row, reports 0.
				if(rs != null && rs.next()) {
					value = rs.getInt(1);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			consumer.accept(value);
		}, p.getUniqueId().toString());
	}
}
