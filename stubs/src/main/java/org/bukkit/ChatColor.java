// Stand-in for the Bukkit API, which no registry here serves: the colours the plug-ins name, handing on to BungeeCord chat.
package org.bukkit;

public enum ChatColor {

	GREEN('a'),
	RED('c'),
	WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return net.md_5.bungee.api.ChatColor.getByChar(code).toString();
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, text);
	}

	public static String stripColor(String text) {
		return net.md_5.bungee.api.ChatColor.stripColor(text);
	}

}
