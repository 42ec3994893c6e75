package net.minecraft.server.v1_9_R2;

import org.bukkit.entity.Player;

// Stand-in for the 1.9 server's player entity: the handle behind a Bukkit player, with his connection.
public class EntityPlayer extends Entity {

	public PlayerConnection playerConnection = new PlayerConnection(this);
	private final Player bukkitEntity;

	public EntityPlayer(Player bukkitEntity) {
		super(new World());
		this.bukkitEntity = bukkitEntity;
	}

	public Player getBukkitEntity() {
		return bukkitEntity;
	}
}
