package net.minecraft.server.v1_9_R2;

// Stand-in for the 1.9 server's packet that shows a living entity to a client.
public class PacketPlayOutSpawnEntityLiving implements Packet {

	private final Entity entity;

	public PacketPlayOutSpawnEntityLiving(Entity entity) {
		this.entity = entity;
	}

	@Override
	public void a(PlayerConnection client) {
		client.entities.put(entity.getId(), entity);
	}
}
