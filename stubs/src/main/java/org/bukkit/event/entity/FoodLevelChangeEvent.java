package org.bukkit.event.entity;

import org.bukkit.event.Event;

// Stand-in for Bukkit's FoodLevelChangeEvent.
public class FoodLevelChangeEvent extends Event {
}
