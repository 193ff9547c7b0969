// Stand-in for the Bukkit API, which no registry here serves: a player clicks a slot of the open menu.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

	private final Player whoClicked;
	private final ItemStack current;

	public InventoryClickEvent(Player whoClicked, ItemStack current) {
		this.whoClicked = whoClicked;
		this.current = current;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public ItemStack getCurrentItem() {
		return current;
	}

}
