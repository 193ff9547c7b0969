// Stand-in for the Bukkit API, which no registry here serves: who runs a command; this one is the console, whose messages are logged.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {

	public void sendMessage(String message) {
		Bukkit.getLogger().info(message);
	}

}
