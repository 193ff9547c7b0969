/*
 * Caches config values in static fields. Until init runs, chat_event_cancelled stays false.
 */
package com.gmail.seasonguy445.fsdiscordbot.util;

import org.bukkit.configuration.ConfigurationSection;

public class MainConfig {
	
	public static boolean chat_event_cancelled;
	
	public static void init(ConfigurationSection cfg) {
		chat_event_cancelled = cfg.getBoolean("chat-event-cancellation");
	}

}
