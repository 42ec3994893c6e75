package org.bukkit.scoreboard;

// Stand-in for Bukkit's Score: the number of one entry.
public class Score {

	private int score;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
