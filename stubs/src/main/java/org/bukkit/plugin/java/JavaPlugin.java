package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

// Stand-in for Bukkit's JavaPlugin: the host hands it the name and commands of its plugin.yml;
// config.yml lives in plugins/<name>/.
public abstract class JavaPlugin implements Plugin {

	private final Map<String, PluginCommand> commands = new HashMap<>();
	private File configFile;
	private FileConfiguration config;

	public void init(String name, Collection<String> commandNames) {
		configFile = new File("plugins/" + name + "/config.yml");
		for (String command : commandNames) {
			commands.put(command.toLowerCase(), new PluginCommand());
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			// Only the file is read; Bukkit also sets defaults from the jar's config.yml.
			config = YamlConfiguration.loadConfiguration(configFile);
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}
}
