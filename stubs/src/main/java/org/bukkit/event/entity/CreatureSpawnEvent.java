package org.bukkit.event.entity;

import org.bukkit.event.Event;

// Stand-in for Bukkit's CreatureSpawnEvent.
public class CreatureSpawnEvent extends Event {
}
