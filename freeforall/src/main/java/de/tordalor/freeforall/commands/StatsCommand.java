/*
 * Sends a player's rank, kills, deaths, K/D and points from the ffaplayer_stats table. The name
 * argument, or the sender's own name, is resolved to a UUID through UUIDFetcher. Two
 * Main.SQL.query calls are then chained through Consumer callbacks: the first fetches the player's
 * row, and only inside its callback the second fetches all UUIDs ordered by points to work out the
 * rank. Each message is a template from Main with its placeholder replaced.
 */
package de.tordalor.freeforall.commands;

import de.tordalor.freeforall.main.Main;
import de.tordalor.freeforall.utils.UUIDFetcher;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if(!(sender instanceof Player)) return true;
		
		Player p = (Player) sender;
		
		// No query is started when the database is disabled.
		if(Main.MYSQL_ENABLED == false) { p.sendMessage(Main.PREFIX + "The plugin is not connected to the database."); return true; }
		// Two or more arguments do nothing beyond returning true.
		if(args.length == 0) {	
			p.sendMessage(Main.PREFIX + "§cLoading MySQL Stats...");
			sendStats(p, p.getName());
		} else if(args.length == 1) {
			String st = args[0];
			p.sendMessage(Main.PREFIX + "§cLoading MySQL Stats...");
			sendStats(p, st);
		}
				
		return true;
		
	}
	
	public void sendStats(Player p, String st){
		
		final UUID uuid = UUIDFetcher.getUUID(st);
		
		Main.SQL.query("SELECT * FROM ffaplayer_stats WHERE UUID='"+uuid.toString()+"'", new Consumer<ResultSet>() {

			public void accept(ResultSet rs) {
				
				// A null result is treated as missing data, and the rank query never runs.
				if(rs == null) { p.sendMessage(Main.PREFIX + "§eCan´t find stats data."); return; }
			
		        Main.SQL.query("SELECT UUID FROM ffaplayer_stats ORDER BY Points DESC", new Consumer<ResultSet>() {
	
		        	public void accept(ResultSet rs1) {
		        		try {
		        			
				        	// The rank is the 1-based position of the matching UUID in descending
				        	// points order, e.g. a match on the third row gives 3; it stays 0 when
				        	// no row matches, and if several rows match, the last one wins.
				        	int abschluss = 0;
				        	int rang = 0;
				        	while(rs1.next()){
				        		rang++;
				                if(rs1.getString(1).equalsIgnoreCase(uuid.toString())){
				                	abschluss = rang;
				                }
				        	}
				        	p.sendMessage(Main.PREFIX + Main.STATS_HEADLINE.replace("%player%", ""+st));
				        	p.sendMessage(Main.PREFIX + Main.STATS_RANG.replace("%rang%", ""+abschluss));
				        	// Fields are read from the first row of the first query by column
				        	// index: 3 kills, 4 deaths, 5 points; with no row, only the headline
				        	// and rank are sent.
				        	if(rs.next()){
				        		p.sendMessage(Main.PREFIX + Main.STATS_KILLS.replace("%kills%", ""+rs.getInt(3)));
				        		p.sendMessage(Main.PREFIX + Main.STATS_DEATHS.replace("%deaths%", ""+rs.getInt(4)));
				        		// The K/D is shown as "0" whenever kills or deaths is zero, so 5
				        		// kills and 0 deaths also show "0" and the division never divides
				        		// by zero.
				        		if(rs.getInt(3) == 0 || rs.getInt(4) == 0){
				        			String mess = Main.STATS_KD;
				        			mess = mess.replace("%kd%", "0");
				        			p.sendMessage(Main.PREFIX + mess);
				        		}else{
				        			String mess = Main.STATS_KD;
					        		// Casting before dividing keeps the fraction: 7 kills and 2
					        		// deaths give 3.5, formatted as "3.50", using the default
					        		// locale's decimal separator.
					        		double d = (double) rs.getInt(3)/rs.getInt(4);
					        		DecimalFormat df = new DecimalFormat("0.00");
					        		String kd = df.format(d);
					        		mess = mess.replace("%kd%", kd);
					        		p.sendMessage(Main.PREFIX + mess);
				        		}
				        		p.sendMessage(Main.PREFIX + Main.STATS_POINTS.replace("%points%", ""+rs.getInt(5)));
				        	}
		        		} catch (Exception e) {
		        			// Any failure is only logged, and the player keeps whatever messages
		        			// were already sent.
		        			e.printStackTrace();
		        		}
		        	}
		        	
		        });
				
			}
			
		});
		
	}
	
}
