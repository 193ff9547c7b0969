/*
 * Handles /fsb for players with fsb.base: edit opens the single chat edit session, interval and
 * prefix update the plugin's fields and config and then reschedule the announcer, and b broadcasts
 * a one-off message with the current prefix.
 */
package com.gmail.seasonguy445;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

class FSBBaseCommand implements CommandExecutor {
	private Core plug;
	protected FSBBaseCommand(Core plug) {
		this.plug = plug;
	}
	

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(!(sender instanceof Player)) {
			
			sender.sendMessage("Error");
			return true;
		}
		Player p = (Player) sender;
		if(!p.hasPermission("fsb.base")) {
			p.sendMessage(ChatColor.RED + "No permission");
			return true;
		}
		if(args.length == 0) {
			p.sendMessage("Valid arguments: edit, b (broadcast), interval, prefix");
			return true;
		}
		if(args[0].equalsIgnoreCase("edit")) {
			// putToEdit fails while another player holds the edit session.
			if(plug.getChatEditor().putToEdit(p)) {
				p.sendMessage("You are in EDIT mode. Type messages one by one to be added! Color code supported. TYPE esc TO EXIT EDITING MODE!");
			} else {
				p.sendMessage("Someone already is editing messages!");
			}
			return true;
		} else if (args[0].equalsIgnoreCase("interval")) {
			if(args.length == 1) {
				p.sendMessage("Invalid: type number in minutes");
				return true;
			}
			int inter;
			try {
				inter = Integer.parseInt(args[1]);
			} catch (Exception e) {
				p.sendMessage("Invalid: type number in minutes");
				return true;
			}
			// The field must be set first, since updateInterval reads INTERVAL for the new period.
			plug.INTERVAL = inter;
			
			plug.getConfig().set("interval", inter);
			plug.saveConfig();
			plug.updateInterval();
			p.sendMessage("Success set interval to: " + inter + " minutes");
			return true;
		
		} else if (args[0].equalsIgnoreCase("b")) {
			if(args.length == 1) {
				p.sendMessage("Invalid: type message to be broadcasted next!");
				return true;
			}
			String msg = "";
			// Words after the subcommand are joined by single spaces, e.g. "/fsb b hi all" sends
			// the prefix, a space, then "hi all".
			for(int i =1; i<args.length; i++) {
				msg = msg + args[i] + " ";
			}
			Bukkit.broadcastMessage(plug.PREFIX + " " + msg.trim());
			return true;
		} else if (args[0].equalsIgnoreCase("prefix")) {
			if(args.length ==1) {
				p.sendMessage("Invalid type prefix COLOR CODE supported");
				return true;
			}
			String msg = "";
			for(int i = 1; i<args.length; i++) {
				msg = msg + args[i] + " ";
			}
			msg = msg.trim();
			// Config keeps the raw &-coded text, while the field holds the translated form ending
			// in white, which updatePrefix and broadcasts use.
			plug.PREFIX = ChatColor.translateAlternateColorCodes('&', msg) + ChatColor.WHITE;
			plug.getConfig().set("prefix", msg);
			plug.saveConfig();
			plug.updatePrefix();
			p.sendMessage(ChatColor.GREEN + "Set prefix to: " + plug.PREFIX);
			return true;
		}
		p.sendMessage("invalid args");
		return true;
	}
	
	

}
