/*
 * Keeps the experience-level cost of each item edit in static fields that other code reads
 * directly; init copies them from the levelcosts config section, and until then each cost is zero.
 */
package com.gmail.seasonguy445.fsitemeditor;

import org.bukkit.configuration.ConfigurationSection;

public class ConfigVars {

	public static int DISPLAY_NAME_COST = 0;
	public static int LORE_COST = 0;
	public static int HIDE_ATTRIBUTE_COST = 0;
	public static int ENCHANT_COST = 0;

	public static void init(ConfigurationSection config) {
		DISPLAY_NAME_COST = config.getInt("levelcosts.displayname");
		LORE_COST = config.getInt("levelcosts.lore");
		HIDE_ATTRIBUTE_COST = config.getInt("levelcosts.hideattributes");
		ENCHANT_COST = config.getInt("levelcosts.enchantingglow");
	}
	
}
