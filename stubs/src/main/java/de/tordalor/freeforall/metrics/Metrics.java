package de.tordalor.freeforall.metrics;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

// Stand-in for the MCStats metrics client: its stats server can't be reached here, so it sends nothing.
public class Metrics {

	public Metrics(Plugin plugin) throws IOException {
	}

	public boolean start() {
		return false;
	}
}
