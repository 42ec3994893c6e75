package net.minecraft.server.v1_9_R2;

// Stand-in for the 1.9 server's tab list packet: the header comes with the constructor, the footer in field b.
public class PacketPlayOutPlayerListHeaderFooter implements Packet {

	private final ChatComponentText a;
	private ChatComponentText b;

	public PacketPlayOutPlayerListHeaderFooter(ChatComponentText a) {
		this.a = a;
	}

	@Override
	public void a(PlayerConnection client) {
		client.header = a.getText();
		client.footer = b.getText();
	}
}
