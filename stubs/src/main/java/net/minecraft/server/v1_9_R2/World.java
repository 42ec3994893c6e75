package net.minecraft.server.v1_9_R2;

// Stand-in for the 1.9 server's world, which its entities are made in.
public class World {
}
