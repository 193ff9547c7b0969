// Stand-in for the Bukkit API, which no registry here serves: an open menu over the player's inventory; raw slots past the menu are the player's.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {

	private final Inventory top;
	private final Player player;

	public InventoryView(Inventory top, Player player) {
		this.top = top;
		this.player = player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public Inventory inventoryOf(int rawSlot) {
		return rawSlot < top.getSize() ? top : player.getInventory();
	}

	public int slotOf(int rawSlot) {
		return rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
	}

	public void setItem(int rawSlot, ItemStack item) {
		inventoryOf(rawSlot).setItem(slotOf(rawSlot), item);
	}

}
