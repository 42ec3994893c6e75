package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the server console: prints what it is sent and keeps it.
public class ConsoleCommandSender implements CommandSender {

	public final List<String> messages = new CopyOnWriteArrayList<>();

	@Override
	public void sendMessage(String message) {
		System.out.println(message);
		messages.add(message);
	}
}
