// Stand-in for the Bukkit API, which no registry here serves: runs a plug-in's command; false makes the server send its usage.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);

}
