package org.bukkit;

import java.util.regex.Pattern;

// Stand-in for Bukkit's ChatColor: turns an alternate colour code character into the section sign.
public final class ChatColor {

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		// Unlike Bukkit, the code letter keeps its case here.
		return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
