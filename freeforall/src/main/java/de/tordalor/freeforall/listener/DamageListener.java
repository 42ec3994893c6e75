/*
 * The flag is read on every event, so changing Main.FALL_DAMAGE applies at the next fall; damage
 * from other causes, and falls of entities that are not players, are left alone.
 */
package de.tordalor.freeforall.listener;

import de.tordalor.freeforall.main.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

/**
 * Cancels fall damage to players unless FallDamage is on
 */
public class DamageListener implements Listener {

	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player && e.getCause() == DamageCause.FALL && !Main.FALL_DAMAGE) {
			e.setCancelled(true);
		}
	}
}
