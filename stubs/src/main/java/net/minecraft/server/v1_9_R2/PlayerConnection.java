package net.minecraft.server.v1_9_R2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;

// Stand-in for the 1.9 server's connection to a player: keeps what his client shows of the packets
// sent to it (tab list header and footer, the entities spawned for him), and runs his client commands.
public class PlayerConnection {

	public final EntityPlayer player;
	public String header, footer;
	public final Map<Integer, Entity> entities = new LinkedHashMap<>();

	public PlayerConnection(EntityPlayer player) {
		this.player = player;
	}

	public void sendPacket(Packet packet) {
		packet.a(this);
	}

	public void a(PacketPlayInClientCommand packet) {
		if (packet.a() == PacketPlayInClientCommand.EnumClientCommand.PERFORM_RESPAWN) {
			Bukkit.getScheduler().runTask(null, () -> player.getBukkitEntity().respawn());
		}
	}
}
