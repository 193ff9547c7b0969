package com.gmail.seasonguy445.fsdiscordbot.util;

import com.gmail.seasonguy445.fsdiscordbot.Core;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LinkConfig {
	public static File LINK_FILE;
	public static FileConfiguration CONFIG;
	
	public static void init(Core core) {
		LINK_FILE = new File(core.getDataFolder(), "links.yml");
		// The bundled default is copied only when missing; false keeps an existing file.
		if(!LINK_FILE.exists())
			core.saveResource("links.yml", false);
		
		CONFIG = YamlConfiguration.loadConfiguration(LINK_FILE);
	}
	
	/**
	 * init must run first to set LINK_FILE and CONFIG.
	 */
	public static void save() throws IOException {
		CONFIG.save(LINK_FILE);
	}
}
