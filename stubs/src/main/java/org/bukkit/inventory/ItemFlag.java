// Stand-in for the Bukkit API, which no registry here serves: the item flags the plug-ins name.
package org.bukkit.inventory;

public enum ItemFlag {

	HIDE_ENCHANTS,
	HIDE_ATTRIBUTES;

}
