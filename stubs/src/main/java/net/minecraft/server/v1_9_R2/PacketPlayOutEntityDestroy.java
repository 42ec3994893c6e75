package net.minecraft.server.v1_9_R2;

// Stand-in for the 1.9 server's packet that removes entities from a client.
public class PacketPlayOutEntityDestroy implements Packet {

	private final int[] ids;

	public PacketPlayOutEntityDestroy(int... ids) {
		this.ids = ids;
	}

	@Override
	public void a(PlayerConnection client) {
		for (int id : ids) {
			client.entities.remove(id);
		}
	}
}
