// Stand-in for the Bukkit API, which no registry here serves: the enchantment the plug-ins name.
package org.bukkit.enchantments;

public enum Enchantment {

	DAMAGE_ARTHROPODS;

}
