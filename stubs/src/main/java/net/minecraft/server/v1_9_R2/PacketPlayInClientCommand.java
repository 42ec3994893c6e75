package net.minecraft.server.v1_9_R2;

// Stand-in for the 1.9 server's client command packet.
public class PacketPlayInClientCommand {

	private final EnumClientCommand a;

	public PacketPlayInClientCommand(EnumClientCommand a) {
		this.a = a;
	}

	public EnumClientCommand a() {
		return a;
	}

	public enum EnumClientCommand {
		PERFORM_RESPAWN
	}
}
