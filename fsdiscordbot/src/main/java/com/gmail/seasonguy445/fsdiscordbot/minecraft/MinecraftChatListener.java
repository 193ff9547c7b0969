/*
 * Relays Minecraft chat to Discord. The MONITOR-priority handler stops only when the event is
 * cancelled and MainConfig.chat_event_cancelled is set. Otherwise it schedules a main-thread task
 * that strips color codes, removes @everyone and @here for players without fsd.mention, and passes
 * the text to Core.handleMinecraftToDiscord.
 */
package com.gmail.seasonguy445.fsdiscordbot.minecraft;

import com.gmail.seasonguy445.fsdiscordbot.Core;
import com.gmail.seasonguy445.fsdiscordbot.util.MainConfig;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class MinecraftChatListener implements Listener {

	private Core core;

	public MinecraftChatListener(Core core) {
		this.core = core;
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onChat(AsyncPlayerChatEvent event) {
			
		// A cancelled event is still forwarded when the config flag is false.
		if (event.isCancelled() && MainConfig.chat_event_cancelled) {
			core.getLogger().info("The chat event is cancelled and chat-event-cancellation is true! Not sending");
			return;
		}

		// Forward to Discord on the main server thread
		Bukkit.getScheduler().runTask(core, () -> {
			Player p = event.getPlayer();
			String msg = ChatColor.stripColor(event.getMessage());

			// replace removes every occurrence, so "hi @here @here" becomes "hi  " with the
			// spacing kept.
			if (!p.hasPermission("fsd.mention")) {
				msg = msg.replace("@everyone", "");
				msg = msg.replace("@here", "");
			}

			core.handleMinecraftToDiscord(event.getPlayer(), msg);
		});
	}

}
