package net.minecraft.server.v1_9_R2;

// Stand-in for the 1.9 server's Packet: a packet to a player's client, with what the client makes of it.
public interface Packet {

	void a(PlayerConnection client);
}
