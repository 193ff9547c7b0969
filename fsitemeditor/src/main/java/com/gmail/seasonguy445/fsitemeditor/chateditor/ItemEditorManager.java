package com.gmail.seasonguy445.fsitemeditor.chateditor;

import com.gmail.seasonguy445.fsitemeditor.Core;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class ItemEditorManager implements Listener {

	/**
	 * Entries are removed only on a save-close or on quit.
	 */
	private Map<Player, ItemEditor> inEdit = new HashMap<Player, ItemEditor>();
	private Core core;
	
	public ItemEditorManager(Core core) {
		this.core = core;
	}

	public void putInEdit(Player p, ItemStack stack) {
		// A second request while editing is ignored and the first session stays.
		if(inEdit.containsKey(p))
			return;
		inEdit.put(p, new ItemEditor(core.getChatManager(), stack));
		p.openInventory(inEdit.get(p).getInventory(p));
	}

	public boolean isInEdit(Player p) {
		return inEdit.containsKey(p);
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (!inEdit.containsKey(p))
			return;
		// Every click is cancelled while editing, including clicks in the player's own inventory,
		// so nothing moves.
		e.setCancelled(true);
		inEdit.get(p).handleEdit(p, e.getCurrentItem());
	}

	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		// Closing to type in chat must not end the session, because the chat callback reopens the
		// menu.
		if(core.getChatManager().isInEdit((Player) e.getPlayer()))
			return;
		if (!inEdit.containsKey(e.getPlayer()))
			return;
		Player p = (Player) e.getPlayer();
		for (int i = 0; i < p.getInventory().getSize(); i++) {
			// equals also compares amount, so only a slot identical to the original matches. One
			// item is taken from that slot and the edited copy is added, or dropped at the player's
			// feet when it finds no room. For example, 16 swords become 15 plus 1 edited.
			if (p.getInventory().getItem(i) != null && p.getInventory().getItem(i).equals(inEdit.get(p).getPreviousItem())) {
				p.getInventory().getItem(i).setAmount(p.getInventory().getItem(i).getAmount() - 1);
				p.getInventory().addItem(inEdit.get(p).getInventory(p).getItem(0)).values().forEach((left) -> p.getWorld().dropItemNaturally(p.getLocation(), left));
				break;
			}
		}
		inEdit.remove(p);
		p.sendMessage(ChatColor.GREEN + "Item saved!");
	}

	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		if (inEdit.containsKey(e.getPlayer()))
			e.setCancelled(true);
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		if(!inEdit.containsKey(e.getPlayer()))
			return;
		Player p = e.getPlayer();
		for (int i = 0; i < p.getInventory().getSize(); i++) {
			if (p.getInventory().getItem(i) != null && p.getInventory().getItem(i).equals(inEdit.get(p).getPreviousItem())) {
				// On quit, one item of the matching slot becomes the edited item, as on close.
				p.getInventory().getItem(i).setAmount(p.getInventory().getItem(i).getAmount() - 1);
				p.getInventory().addItem(inEdit.get(p).getInventory(p).getItem(0)).values().forEach((left) -> p.getWorld().dropItemNaturally(p.getLocation(), left));
				break;
			}
		}
		inEdit.remove(p);
		p.sendMessage(ChatColor.GREEN + "Item saved!");
	}
	
}
