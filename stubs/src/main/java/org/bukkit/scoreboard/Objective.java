package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for Bukkit's Objective: its entries with their scores and its slot; the title is not kept.
public class Objective {

	final Map<String, Score> scores = new LinkedHashMap<>();
	DisplaySlot displaySlot;

	public void setDisplayName(String displayName) {
	}

	/**
	 * An earlier holder keeps the slot, unlike Bukkit.
	 */
	public void setDisplaySlot(DisplaySlot displaySlot) {
		this.displaySlot = displaySlot;
	}

	public Score getScore(String entry) {
		return scores.computeIfAbsent(entry, key -> new Score());
	}
}
