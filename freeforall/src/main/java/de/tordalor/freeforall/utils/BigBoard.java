package de.tordalor.freeforall.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A scoreboard with one sidebar whose lines are shown top to bottom in list order.
 */
public class BigBoard {

	private final Scoreboard scoreboard;
	private final Objective objective;
	private List<String> scores = new ArrayList<>();

	public BigBoard(String name) {
		scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		// The server takes objective names of at most 16 characters; the title is the display name.
		objective = scoreboard.registerNewObjective(name.length() > 16 ? name.substring(0, 16) : name, "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName(name);
	}

	public void setTitle(String title) {
		objective.setDisplayName(title);
	}

	public void setScores(List<String> scores) {
		// The list is kept by reference. Changes made to it later show at the next
		// updateScoreboard.
		this.scores = scores;
	}

	public void setScoreboard(Player p) {
		p.setScoreboard(scoreboard);
	}

	public void updateScoreboard() {
		for(String entry : scoreboard.getEntries()) {
			// Entries are the line texts themselves, so an old line that is not in the list any
			// more is removed here.
			if(!scores.contains(entry)) {
				scoreboard.resetScores(entry);
			}
		}
		for(int i = 0; i < scores.size(); i++) {
			// Line i gets size - i. With 4 lines the scores are 4, 3, 2, 1, so the sidebar's
			// descending order matches the list order.
			objective.getScore(scores.get(i)).setScore(scores.size() - i);
		}
	}
}
