/*
 * Minecraft command that shows the sender the bot's invite link, which is fixed when the command
 * is built.
 */
package com.gmail.seasonguy445.fsdiscordbot.minecraft;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class DiscordInviteCommand implements CommandExecutor {

	private String invite;

	/**
	 * invite is null when the bot is not set up.
	 */
	public DiscordInviteCommand(String invite) {
		this.invite = invite;
	}

	@Override
	public boolean onCommand(CommandSender s, Command c, String label, String[] args) {
		// Both branches return true, so Bukkit never prints the usage text for this command.
		if (invite == null) {
			s.sendMessage("The Discord bot is not set up!");
			return true;
		}
		s.sendMessage("Invite the bot using this link: " + invite);
		return true;
	}

}
