// Stand-in for the Bukkit API, which no registry here serves: a command as its plugin.yml declares it.
package org.bukkit.command;

public abstract class Command {

	private final String usage;

	protected Command(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}

}
