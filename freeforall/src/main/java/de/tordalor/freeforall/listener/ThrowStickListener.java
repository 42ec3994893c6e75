package de.tordalor.freeforall.listener;

import de.tordalor.freeforall.main.Main;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * The Throw Stick, the reward for 3 kills in a row: a hit with it throws the other player away and up,
 * and uses the stick up.
 */
public class ThrowStickListener implements Listener {

	Main m;

	public ThrowStickListener(Main m) {
		this.m = m;
	}

	@EventHandler
	public void onHit(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			Player p = (Player) e.getDamager();
			// Any stick counts, whether or not it has the Throw Stick name. The hit is not
			// cancelled, so normal damage still applies.
			if (p.getItemInHand().getType() == Material.STICK) {
				Entity victim = e.getEntity();
				// The push points from attacker to victim, has length 2, and Y is set to 1
				// afterwards. A victim 3 blocks east gets a velocity of (2, 1, 0).
				victim.setVelocity(victim.getLocation().toVector().subtract(p.getLocation().toVector()).normalize()
						.multiply(2).setY(1));
				p.setItemInHand(null);
			}
		}
	}
}
