/*
 * Main.DISABLE_ENTITIES is read anew on each spawn event, so a change applies to the next
 * creature; spawns pass untouched while it is false.
 */
package de.tordalor.freeforall.listener;

import de.tordalor.freeforall.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Cancels creature spawns while entities are disabled
 */
public class EntitiesListener implements Listener {

    @EventHandler
    public void onCreature(CreatureSpawnEvent e) {
        if (Main.DISABLE_ENTITIES)
            e.setCancelled(true);
    }
}
