package net.minecraft.server.v1_9_R2;

// Stand-in for the 1.9 server's armour stand.
public class EntityArmorStand extends Entity {

	public EntityArmorStand(World world) {
		super(world);
	}
}
