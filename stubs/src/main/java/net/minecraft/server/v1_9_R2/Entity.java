package net.minecraft.server.v1_9_R2;

// Stand-in for the 1.9 server's Entity: id, world, position and custom name; the client's rendering is not modelled.
public class Entity {

	private static int entityCount;

	private final int id = ++entityCount;
	public World world;
	public double locX, locY, locZ;
	private String customName;

	public Entity(World world) {
		this.world = world;
	}

	public int getId() {
		return id;
	}

	/**
	 * This drops yaw and pitch, which the server's Entity stores.
	 */
	public void setLocation(double x, double y, double z, float yaw, float pitch) {
		locX = x;
		locY = y;
		locZ = z;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public void setCustomNameVisible(boolean customNameVisible) {
	}

	public void setInvisible(boolean invisible) {
	}
}
