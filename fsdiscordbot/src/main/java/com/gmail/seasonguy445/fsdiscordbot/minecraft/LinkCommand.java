package com.gmail.seasonguy445.fsdiscordbot.minecraft;

import com.gmail.seasonguy445.fsdiscordbot.Core;
import com.gmail.seasonguy445.fsdiscordbot.DiscordLinkManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LinkCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender s, Command c, String label, String[] args) {
		// Returning false makes Bukkit show the command's usage text.
		if (!(s instanceof Player))
			return false;

		Player p = (Player) s;
		if (args.length == 0) {
			p.sendMessage("You must specify a code");
			return true;
		}

		String code = args[0];
		// Only the first argument is used; null means no request matches both this player and this
		// code.
		DiscordLinkManager.LinkInfo info = Core.getLinkManager().getRequest(p, code);
		if (info == null) {
			p.sendMessage("Cannot find matching request with this code and player!");
			return true;
		}

		Core.getLinkManager().addLink(info, p);
		p.sendMessage("Successfully linked !");
		return true;
	}

}
