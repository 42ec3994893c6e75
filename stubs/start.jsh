// The stand-in host's part: a flat world with its ground at y 64, the plug-ins on the class path
// enabled, and the scheduler ready for scheduler.tick(n).
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;
Server server = new Server(new World("world", 64));
BukkitScheduler scheduler = Bukkit.getScheduler();
