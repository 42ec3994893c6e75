/*
 * Handles the /FreeForAll command for players: with no arguments it lists the subcommands,
 * setSpawn and setHologram store the player's current position under the "Spawn" or "Hologram" key
 * of locations.yml, and confirm overwrites a key that already exists. The YAML file is loaded once
 * in the constructor and kept in memory, and setLocation writes into that copy before saving the
 * whole file. Overwriting an existing key takes two calls in order: the set subcommand records a
 * pending key in the confirm map, then confirm writes it.
 */
package de.tordalor.freeforall.commands;

import de.tordalor.freeforall.main.Main;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class FreeForAllCommand implements CommandExecutor {

	File file;
	FileConfiguration cfg;
	/**
	 * Pending overwrite per player, holding the config key ("Spawn" or "Hologram") that the next
	 * confirm writes; a newer set request replaces an older one because the map keeps one entry
	 * per player.
	 */
	HashMap<Player, String> confirm = new HashMap<Player, String>();
	
	public FreeForAllCommand(){
		file = new File("plugins/FreeForAllAsync/locations.yml");
		cfg = YamlConfiguration.loadConfiguration(file);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Non-player senders are refused because every subcommand stores the sender's own
		// location.
		if(!(sender instanceof Player)){
			sender.sendMessage(Main.PREFIX + "The command only can run by a player.");
			return true;
		}
		
		Player p = (Player) sender;

		if(args.length == 0){
			
			if(p.hasPermission("FFA.use")){
				p.sendMessage(Main.PREFIX + "/FreeForAll setSpawn §8| §aSet the Spawn Location.");
				p.sendMessage(Main.PREFIX + "/FreeForAll setHologram §8| §aSet the Hologram Location.");
				p.sendMessage(Main.PREFIX + "/FreeForAll confirm §8| §aConfirm a Message.");
			}else{
				p.sendMessage(Main.PREFIX + Main.NO_PERMISSION);
			}
			
		}else if(args.length == 1){
			
			if(args[0].equalsIgnoreCase("setSpawn")){
				
				if(!p.hasPermission("FFA.setSpawn")){
					p.sendMessage(Main.PREFIX + Main.NO_PERMISSION);
					return true;
				}
				
				Location loc = p.getLocation();
				
				// A missing key is written at once; an existing one is only marked as pending
				// until confirm.
				if(!(cfg.contains("Spawn"))){
					setLocation("Spawn", loc, p);
				}else{
					// The name comes from the "Spawn.Player" field that setLocation writes.
					p.sendMessage(Main.PREFIX + "The spawn has already been set by " + cfg.getString("Spawn.Player") + ". "
							+ "When you send '/FreeForAll confirm' you overwrite the Spawn");
					confirm.put(p, "Spawn");
				}
				
				return true;
				
			}else if(args[0].equalsIgnoreCase("setHologram")){
				
				if(!p.hasPermission("FFA.setHologram")){
					p.sendMessage(Main.PREFIX + Main.NO_PERMISSION);
					return true;
				}
				
				Location loc = p.getLocation();
				
				if(!(cfg.contains("Hologram"))){
					setLocation("Hologram", loc, p);
				}else{
					p.sendMessage(Main.PREFIX + "The Hologram has already been set by " + cfg.getString("Hologram.Player") + ". "
							+ "When you send '/FreeForAll confirm' you overwrite the Hologram");
					confirm.put(p, "Hologram");
				}
				
				return true;
				
			}else if(args[0].equalsIgnoreCase("confirm")){
				
				if(!p.hasPermission("FFA.confirm")){
					p.sendMessage(Main.PREFIX + Main.NO_PERMISSION);
					return true;
				}
				
				if(confirm.containsKey(p)){
					
					// The stored location is where the player stands when confirming, not where
					// they stood when issuing setSpawn or setHologram.
					Location loc = p.getLocation();
					String spawn = confirm.get(p);
					
					setLocation(spawn, loc, p);
					
					// The entry is dropped after writing, so a second confirm reports that there
					// is nothing to accept.
					confirm.remove(p);
					
				}else{
					p.sendMessage(Main.PREFIX + "You can´t accept anything.");
				}
				
			}
			
		}
		
		// Unknown subcommands and more than one argument fall through here silently; returning
		// true stops Bukkit from printing the usage text.
		return true;
	}
	
	/**
	 * Writes one location as separate fields under link, e.g. "Spawn" gives Spawn.w (world name),
	 * Spawn.x, Spawn.y, Spawn.z, Spawn.yaw, Spawn.pitch and Spawn.Player. If saving throws, the
	 * values stay in the in-memory config but not on disk, and the player gets no message.
	 */
	public void setLocation(String link, Location loc, Player p){
		
		cfg.set(link+".w", loc.getWorld().getName());
		cfg.set(link+".x", loc.getX());
		cfg.set(link+".y", loc.getY());
		cfg.set(link+".z", loc.getZ());
		cfg.set(link+".yaw", loc.getYaw());
		cfg.set(link+".pitch", loc.getPitch());
		cfg.set(link+".Player", p.getName());

		try {
			cfg.save(file);
			p.sendMessage(Main.PREFIX + "§eThe §a" + link + " §ehas been set.");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
}
