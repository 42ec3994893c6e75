package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.v1_9_R2.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

// Stand-in for a player on the server: the messages he received, op (every permission goes with op),
// inventory, scoreboard, his handle in the server's internals, and death and respawn as the server runs them.
public class Player extends Entity implements CommandSender, OfflinePlayer {

	public final List<String> messages = new CopyOnWriteArrayList<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private final EntityPlayer handle = new EntityPlayer(this);
	private boolean op;
	private Player killer;
	private Scoreboard scoreboard;

	public Player(String name, Location location) {
		super(name, location);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
	}

	public boolean hasPermission(String permission) {
		// Non-ops are denied even permissions whose default is true, unlike Bukkit.
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public UUID getUniqueId() {
		return Bukkit.getOfflinePlayer(getName()).getUniqueId();
	}

	public boolean performCommand(String command) {
		return Bukkit.dispatchCommand(this, command);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		// This is always slot 0, not the selected hotbar slot.
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItem(0, item);
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	public Player getKiller() {
		return killer;
	}

	public void die(Player killer) {
		this.killer = killer;
		PlayerDeathEvent event = new PlayerDeathEvent(this, getName() + " died");
		Bukkit.getPluginManager().callEvent(event);
		if (event.getDeathMessage() != null) {
			Bukkit.broadcastMessage(event.getDeathMessage());
		}
		if (!event.getKeepInventory()) {
			// Items are only cleared, not dropped into the world as on a server.
			inventory.clear();
		}
	}

	public void respawn() {
		PlayerRespawnEvent event = new PlayerRespawnEvent(this, getWorld().getSpawnLocation());
		Bukkit.getPluginManager().callEvent(event);
		teleport(event.getRespawnLocation());
	}
}
