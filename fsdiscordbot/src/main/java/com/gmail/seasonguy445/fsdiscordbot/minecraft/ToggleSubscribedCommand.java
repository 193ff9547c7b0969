/*
 * Minecraft command that flips whether a player sees Discord messages. It adds the player to the
 * not-subscribed setting or removes them from it, then tells them the new state.
 */
package com.gmail.seasonguy445.fsdiscordbot.minecraft;

import com.gmail.seasonguy445.fsdiscordbot.Core;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleSubscribedCommand implements CommandExecutor {

	private Core core;

	public ToggleSubscribedCommand(Core core) {
		this.core = core;
	}

	@Override
	public boolean onCommand(CommandSender s, Command c, String label, String[] args) {
		// Console and other non-player senders get false, and Bukkit then shows the command's
		// usage text.
		if (!(s instanceof Player))
			return false;

		Player p = (Player) s;
		// The choice is saved in not-subscribed, so it lasts over restarts.
		if (core.getSettings().notSubscribed(p)) {
			core.getSettings().removeNotSubscribed(p);
			p.sendMessage("You will now see messages from Discord!");
		} else {
			core.getSettings().updateNotSubscribed(p);
			p.sendMessage("You will no longer see messages from Discord!");
		}
		return true;
	}

}
