/*
 * Main.LOSE_FOOD is checked on every food level change, so hunger stops or resumes at the next
 * change after the flag flips.
 */
package de.tordalor.freeforall.listener;

import de.tordalor.freeforall.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

/**
 * Cancels food level changes unless LoseFood is on
 */
public class FoodLevelListener implements Listener {

	@EventHandler
	public void onFoodLevelChange(FoodLevelChangeEvent e) {
		if (!Main.LOSE_FOOD) {
			e.setCancelled(true);
		}
	}
}
