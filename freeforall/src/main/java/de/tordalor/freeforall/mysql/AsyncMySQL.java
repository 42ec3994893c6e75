package de.tordalor.freeforall.mysql;

import de.tordalor.freeforall.main.Main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.bukkit.Bukkit;

/**
 * One MySQL connection whose statements run in order on one background thread. Query results are
 * handed to their consumer on the main thread; the result sets are left open.
 */
public class AsyncMySQL {

	private final Main plugin;
	/**
	 * A single thread runs statements in the order they were submitted, and StatsManager's INSERT
	 * relies on that.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private Connection connection;

	public AsyncMySQL(Main plugin, String host, int port, String user, String password, String database) {
		this.plugin = plugin;
		try {
			// On failure connection stays null; prepare then throws, and update or query prints
			// the error.
			connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, password);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(String sql, Object... params) {
		executor.execute(() -> {
			// try-with-resources closes the statement once executeUpdate returns.
			try(PreparedStatement statement = prepare(sql, params)) {
				statement.executeUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * The consumer gets null when the statement failed.
	 */
	public void query(String sql, Consumer<ResultSet> consumer, Object... params) {
		executor.execute(() -> {
			ResultSet rs = null;
			try {
				// The statement is not closed here, so the result set stays open for the consumer
				// on the main thread.
				rs = prepare(sql, params).executeQuery();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ResultSet result = rs;
			// runTask moves the call onto the main thread. The consumer runs on a later tick and
			// gets null after a failure.
			Bukkit.getScheduler().runTask(plugin, () -> consumer.accept(result));
		});
	}

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		for(int i = 0; i < params.length; i++) {
			// JDBC parameters count from 1.
			statement.setObject(i + 1, params[i]);
		}
		return statement;
	}
}
