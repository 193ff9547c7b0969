/*
 * Handles the item-edit command: it turns away the console, players holding nothing, and players
 * already in an edit, each with its own message. Otherwise it passes the held stack to
 * core.putInEdit.
 */
package com.gmail.seasonguy445.fsitemeditor;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class EditItemCommand implements CommandExecutor {

	private Core core;

	public EditItemCommand(Core core) {
		this.core = core;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Every branch returns true, so Bukkit never prints the command's usage text, even when
		// the command is refused.
		if(!(sender instanceof Player)) {
			sender.sendMessage("Only players can edit items!");
			return true;
		}
		Player p = (Player) sender;
		ItemStack hand = p.getInventory().getItemInMainHand();
		if(hand == null || hand.getType() == Material.AIR) {
			p.sendMessage(ChatColor.RED + "Hold the item you want to edit!");
			return true;
		}
		if(core.isInItemEdit(p)) {
			p.sendMessage(ChatColor.RED + "You are already editing an item!");
			return true;
		}
		// The editor takes the stack itself, so that saving finds its slot.
		core.putInEdit(p, hand);
		return true;
	}

}
