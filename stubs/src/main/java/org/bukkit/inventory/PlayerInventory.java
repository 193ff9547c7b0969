// Stand-in for the Bukkit API, which no registry here serves: a player's 36 slots; slot 0 is the main hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

	public PlayerInventory(String owner) {
		super(36, owner + "'s inventory");
	}

	public ItemStack getItemInMainHand() {
		return getItem(0) == null ? new ItemStack(Material.AIR, 0) : getItem(0);
	}

}
