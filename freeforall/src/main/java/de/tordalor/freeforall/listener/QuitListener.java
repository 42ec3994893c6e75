/*
 * Sets the quit message, or hides it with null when Main.QUIT_MESSAGE is off, and drops the
 * StatsManager that JoinListener stored; removing a player who has none changes nothing.
 */
package de.tordalor.freeforall.listener;

import de.tordalor.freeforall.main.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {

	Main m;

	public QuitListener(Main m) {
		this.m = m;
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (Main.QUIT_MESSAGE) {
			e.setQuitMessage(Main.PREFIX + Main.QUIT_MESSAGE_TEXT.replace("%player%", p.getName()));
		} else {
			e.setQuitMessage(null);
		}
		JoinListener.STATS_MANAGER.remove(p);
	}
}
