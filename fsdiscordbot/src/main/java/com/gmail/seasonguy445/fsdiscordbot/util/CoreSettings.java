package com.gmail.seasonguy445.fsdiscordbot.util;

import com.gmail.seasonguy445.fsdiscordbot.Core;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

/**
 * Channels are stored as "guildId,channelId" strings. The console channel and listener channels
 * are kept exclusive of each other. Every change is written to the config at once.
 */
public class CoreSettings {

	private Core core;
	private List<String> DISCORD_LISTENER_CHANNELS;
	private final String KEY;
	private boolean MUSIC_ENABLED;
	private List<String> DANGEROUS_COMMANDS;
	private String CONSOLE_DISCORD_CHANNEL;
	private List<UUID> notSubscribed;
	private String basePermission;
	private String status;

	public final String PREFIX;
	
	private Map<UUID, String> linkedAccounts;
	
	public CoreSettings(Core plug) {
		core = plug;

		DANGEROUS_COMMANDS = core.getConfig().getStringList("discord.dangerous-commands");
		DISCORD_LISTENER_CHANNELS = core.getConfig().getStringList("discord.listener-channels");
		CONSOLE_DISCORD_CHANNEL = core.getConfig().getString("discord.console-channel");
		// KEY and PREFIX are read once and never updated while running.
		KEY = core.getConfig().getString("discord.key");
		MUSIC_ENABLED = core.getConfig().getBoolean("discord.music");
		// A malformed UUID in "not-subscribed" throws here and stops construction.
		notSubscribed = core.getConfig().getStringList("not-subscribed").stream().map(UUID::fromString).collect(Collectors.toList());
		basePermission = core.getConfig().getString("discord.base-permission");
		status = core.getConfig().getString("discord.status");
		
		PREFIX = core.getConfig().getString("discord.prefix");
	}

	public void updateConsoleChannel(String gId, String id) {
		// Exact match here, while addListenerChannel compares with the console channel ignoring
		// case.
		if (DISCORD_LISTENER_CHANNELS.contains(gId + "," + id)) {
			core.getLogger().log(Level.SEVERE, "Cannot set console channel to a listener channel!");
			return;
		}

		CONSOLE_DISCORD_CHANNEL = gId + "," + id;
		core.getConfig().set("discord.console-channel", gId + "," + id);
		core.saveConfig();
	}
	
	public void updateNotSubscribed(Player p) {
		// Adding twice has no effect, but the config is saved either way.
		if(!notSubscribed.contains(p.getUniqueId()))
			notSubscribed.add(p.getUniqueId());
		core.getConfig().set("not-subscribed", notSubscribed.stream().map(UUID::toString).collect(Collectors.toList()));
		core.saveConfig();
	}
	
	public void removeNotSubscribed(Player p) {
		if(notSubscribed.contains(p.getUniqueId()))
			notSubscribed.remove(p.getUniqueId());
		core.getConfig().set("not-subscribed", notSubscribed.stream().map(UUID::toString).collect(Collectors.toList()));
		core.saveConfig();
	}
	
	public boolean notSubscribed(Player p) {
		return notSubscribed.contains(p.getUniqueId());
	}

	public void addListenerChannel(String gId, String id) {
		if (CONSOLE_DISCORD_CHANNEL != null && CONSOLE_DISCORD_CHANNEL.equalsIgnoreCase(gId + "," + id)) {
			core.getLogger().log(Level.SEVERE, "Cannot set listener channel to console channel!");
			return;
		}
		// Existing entries are not checked, so adding the same pair twice stores it twice.
		DISCORD_LISTENER_CHANNELS.add(gId + "," + id);

		core.getConfig().set("discord.listener-channels", DISCORD_LISTENER_CHANNELS);
		core.saveConfig();
	}

	/**
	 * A console-channel match clears only the console setting and returns. Setting a Bukkit config
	 * path to null removes the key.
	 */
	public void removeChannel(String gId, String id) {
		String cid = gId + "," + id;
		if (CONSOLE_DISCORD_CHANNEL != null && CONSOLE_DISCORD_CHANNEL.equals(cid)) {
			CONSOLE_DISCORD_CHANNEL = null;
			core.getConfig().set("discord.console-channel", null);
			core.saveConfig();
			return;
		}

		if (DISCORD_LISTENER_CHANNELS.contains(cid)) {
			DISCORD_LISTENER_CHANNELS.remove(cid);
			core.getConfig().set("discord.listener-channels", DISCORD_LISTENER_CHANNELS);
			core.saveConfig();
		}
	}

	/**
	 * Read-only view that reflects later additions and removals.
	 */
	public Collection<String> getListenerChannels() {
		return Collections.unmodifiableCollection(DISCORD_LISTENER_CHANNELS);
	}

	public String getConsoleChannel() {
		return CONSOLE_DISCORD_CHANNEL;
	}

	public String getKey() {
		return KEY;
	}

	public Collection<String> getBlockedCommands() {
		return Collections.unmodifiableCollection(DANGEROUS_COMMANDS);
	}

	public boolean getMusicEnabled() {
		return MUSIC_ENABLED;
	}

	public String getBasePermission() {
		return basePermission;
	}
	
	public String getStatus() {
		return status;
	}

}
