/*
 * Minecraft command that removes every Discord link pointing at the caller's UUID and saves the
 * change. The reply is sent even when no link existed.
 */
package com.gmail.seasonguy445.fsdiscordbot.minecraft;

import com.gmail.seasonguy445.fsdiscordbot.Core;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UnLinkCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender s, Command c, String label, String[] args) {
		// Returning false makes Bukkit show the command's usage text.
		if (!(s instanceof Player))
			return false;

		Core.getLinkManager().unlink((Player) s);
		s.sendMessage("Unlinked any Discord accounts associated with this Minecraft account!");
		return true;
	}

}
