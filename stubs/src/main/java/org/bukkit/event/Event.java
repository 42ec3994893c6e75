package org.bukkit.event;

// Stand-in for Bukkit's Event; the cancel flag that Bukkit's cancellable events have is kept here for all.
public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
