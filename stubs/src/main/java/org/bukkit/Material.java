// Stand-in for the Bukkit API, which no registry here serves: the materials the plug-ins name, and a few to give.
package org.bukkit;

public enum Material {

	AIR,
	ANVIL,
	BARRIER,
	DIAMOND_SWORD,
	IRON_PICKAXE,
	BOW,
	STONE;

}
