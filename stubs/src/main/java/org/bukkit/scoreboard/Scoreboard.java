package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// Stand-in for Bukkit's Scoreboard: its objectives; an objective's name has at most 16 characters, as
// the server requires.
public class Scoreboard {

	private final List<Objective> objectives = new ArrayList<>();

	public Objective registerNewObjective(String name, String criteria) {
		if (name.length() > 16) {
			throw new IllegalArgumentException("The name '" + name + "' is longer than 16 characters");
		}
		// Duplicate names are accepted; Bukkit throws for a name already registered.
		Objective objective = new Objective();
		objectives.add(objective);
		return objective;
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective objective : objectives) {
			if (objective.displaySlot == slot) {
				return objective;
			}
		}
		return null;
	}

	public Set<String> getEntries() {
		Set<String> entries = new LinkedHashSet<>();
		for (Objective objective : objectives) {
			entries.addAll(objective.scores.keySet());
		}
		return entries;
	}

	public void resetScores(String entry) {
		for (Objective objective : objectives) {
			objective.scores.remove(entry);
		}
	}
}
