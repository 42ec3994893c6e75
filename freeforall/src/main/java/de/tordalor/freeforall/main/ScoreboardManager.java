/*
 * Keeps a per-player sidebar of FFA stats up to date. A sync task starts at once and repeats every
 * 60 ticks. Each pass updates one BigBoard per online player in a shared map. Points, rank, kills
 * and deaths come from nested FFAAPI callbacks, and the board is redrawn only after all four
 * values have arrived.
 */
package de.tordalor.freeforall.main;

import de.tordalor.freeforall.utils.BigBoard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ScoreboardManager {

	/**
	 * Holds the id returned by scheduleSyncRepeatingTask for the repeating update task.
	 */
	int scheduler;
	HashMap<Player, BigBoard> board = new HashMap<>();
	Main plugin;

	public ScoreboardManager(Main plugin) {
		this.plugin = plugin;
		startManager(plugin);
	}


	public void startManager(Main plugin) {
		scheduler = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

			@Override
			public void run() {
				board.keySet().retainAll(Bukkit.getOnlinePlayers());
				for(Player all : Bukkit.getOnlinePlayers()) {
					// On its first pass a player gets a placeholder board, and real stats show
					// from the next pass. Entries of players who have left are dropped.
					if(board.containsKey(all)) {

						// Each player gets a new API object on every pass.
						FFAAPI api = new FFAAPI(plugin);
						List<String> scores = new ArrayList<>();

						// The callbacks are nested, so the four lines are added only in the
						// innermost step, in the order Rank, Points, Kills, Deaths. The list is
						// new on each pass, so it holds exactly four lines when the board is
						// redrawn.
						api.getPoints(all, new Consumer<Integer>() {

							@Override
							public void accept(Integer points) {

								api.getRank(all, new Consumer<Integer>() {

									@Override
									public void accept(Integer rank) {

										api.getKills(all, new Consumer<Integer>() {

											@Override
											public void accept(Integer kills) {

												api.getDeath(all, new Consumer<Integer>() {

													@Override
													public void accept(Integer death) {

														scores.add("§6Rank§8: §3#"+rank);
														scores.add("§6Points§8: §3"+points);
														scores.add("§6Kills§8: §3"+kills);
														scores.add("§6Deaths§8: §3"+death);

														board.get(all).setScores(scores);
														board.get(all).updateScoreboard();
													}
												});
											}
										});
									}
								});
							}
						});
					}else {
						List<String> scores = new ArrayList<>();
						scores.add("§6Load Scoreboard");

						BigBoard board = new BigBoard("§3Scoreboard §8- §6Stats");
						board.setTitle("§3Scoreboard §8- §6Stats");
						board.setScores(scores);
						board.setScoreboard(all);
						board.updateScoreboard();

						// The qualified name is needed because the local variable board hides the
						// map field in this branch.
						ScoreboardManager.this.board.put(all, board);
					}
				}
			}
		}, 0L, 60L);
	}
}
