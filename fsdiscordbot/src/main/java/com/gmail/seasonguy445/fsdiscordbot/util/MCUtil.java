package com.gmail.seasonguy445.fsdiscordbot.util;

import org.bukkit.ChatColor;

public class MCUtil {

	private MCUtil() {
	}

	/**
	 * Turns &-codes into colours, e.g. "&aHi" into a green "Hi".
	 */
	public static String colorCode(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

}
