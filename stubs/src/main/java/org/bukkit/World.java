// Stand-in for the Bukkit API, which no registry here serves: the world, where a dropped stack is logged.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {

	public void dropItemNaturally(Location location, ItemStack item) {
		Bukkit.getLogger().info(item + " dropped at " + location);
	}

}
