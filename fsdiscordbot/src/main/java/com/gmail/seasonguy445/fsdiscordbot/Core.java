/*
 * Entry point of the plugin; it wires the parts together in onEnable, and the order matters. Link
 * storage is set up before the link manager reads it, and the config is merged and loaded before
 * settings are built. Settings exist before BotCore, whose setUp reads them. A log4j appender
 * copies every server log line, cleaned up, into the console relay that BotCore sends to Discord.
 * The commands and the chat listener are registered even when the bot fails to start.
 */
package com.gmail.seasonguy445.fsdiscordbot;

import com.gmail.seasonguy445.fsdiscordbot.minecraft.DiscordInviteCommand;
import com.gmail.seasonguy445.fsdiscordbot.minecraft.LinkCommand;
import com.gmail.seasonguy445.fsdiscordbot.minecraft.MinecraftChatListener;
import com.gmail.seasonguy445.fsdiscordbot.minecraft.ToggleSubscribedCommand;
import com.gmail.seasonguy445.fsdiscordbot.minecraft.UnLinkCommand;
import com.gmail.seasonguy445.fsdiscordbot.util.CoreSettings;
import com.gmail.seasonguy445.fsdiscordbot.util.FSDiscordLogConsoleChannel;
import com.gmail.seasonguy445.fsdiscordbot.util.LinkConfig;
import com.gmail.seasonguy445.fsdiscordbot.util.MainConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {

	
	private BotCore bCore;
	
	private CoreSettings settings;
	
	private FSDiscordLogConsoleChannel consoleLogger;
	
	/**
	 * Kept so onDisable can detach the appender from the root logger.
	 */
	private AbstractAppender consoleAppender;
	 
	/**
	 * Static so other classes reach it through getLinkManager; it stays null until onEnable runs.
	 */
	private static DiscordLinkManager linkManager;
	private static final String VERSION = "1.2";
	
	@Override
	public void onEnable() {
			saveDefaultConfig();
			LinkConfig.init(this);
			try {
				// A failed merge is only printed, and enabling goes on with whatever config is
				// already loaded.
				updateConfig();
			} catch (IOException | InvalidConfigurationException e1) {
				e1.printStackTrace();
			}
			MainConfig.init(getConfig());
			FORMAT = getConfig().getString("chat-format");
			settings = new CoreSettings(this);
			bCore = new BotCore(this);
			linkManager = new DiscordLinkManager(this);
			getServer().getPluginManager().registerEvents(new MinecraftChatListener(this), this);
			if(!bCore.setUp()) {
				getLogger().log(Level.SEVERE, "Bot not setup. Perhaps invalid/empty key in config?");
			}
				// Built even when setUp failed; the refresh value comes from
				// "discord.console-refresh".
				consoleLogger = new FSDiscordLogConsoleChannel(bCore, getConfig().getInt("discord.console-refresh"));
				consoleLogger.setUp();
				
				try {
					// createLayout is looked up reflectively because its parameter list differs between server versions
					Method m = null;
					// The first public method named createLayout is used, whatever its parameter
					// list.
					for(Method met : PatternLayout.class.getMethods()) {
						if(met.getName().equals("createLayout")) {
							m = met;
							break;
						}
					}
					if(m != null) {
						// The pattern goes in the first slot and every other argument stays null.
						// Only for the nine-argument form are slots 5 and 6 set to true.
						Object[] parameters = new Object[m.getParameterCount()];
						parameters[0] = "[%d{HH:mm:ss} %level]: %msg";
						if(parameters.length == 9) {
							parameters[5] = true;
							parameters[6] = true;
						}
						((Logger)LogManager.getRootLogger()).addAppender(consoleAppender = new AbstractAppender("FSDiscordConsole", null, (PatternLayout)m.invoke(null, parameters), false) {
						
							@Override
							public void append(LogEvent event) {
								String message = event.getMessage().getFormattedMessage();
								if(message == null) return;
								message = ChatColor.stripColor(message);
								message = message.replaceAll("\\x1B\\[([0-9]{1,2}(;[0-9]{1,2})*)?[m|K]", "");
								// Mention keywords are removed so relayed console lines cannot
								// ping a whole guild.
								message = message.replace("@everyone", "");
								message = message.replace("@here", "");
								// Each line gets a fresh timestamp in the server's default zone,
								// e.g. "[14:03:07 CET INFO]: message".
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss z");
								simpleDateFormat.setTimeZone(TimeZone.getDefault());
								Core.this.consoleLogger.addTo("[" + simpleDateFormat.format(new Date(System.currentTimeMillis())) + " " + event.getLevel() + "]: " + message);	
							}
					
							@Override
							public boolean isStarted() {
								// Always reporting started makes log4j hand events to this
								// appender even though start() is never called.
								return true;
							}
						});
						
					}
					else {
						getLogger().log(Level.WARNING, "Console Output/Input to Discord channel disabled. (Perhaps you are using an older version?)");
					}
				}
				catch(Exception e) {
					getLogger().log(Level.WARNING, "Console Output/Input to Discord channel disabled. (Perhaps you are using an older server version?)");
				}
				getCommand("discordtoggle").setExecutor(new ToggleSubscribedCommand(this));
				// The invite URL is read once here, so it is null for the command whenever setUp
				// failed.
				getCommand("discordinvite").setExecutor(new DiscordInviteCommand(bCore.getInvite()));
				getCommand("link").setExecutor(new LinkCommand());
				getCommand("unlink").setExecutor(new UnLinkCommand());
	}
	@Override
	public void onDisable() {
		if (consoleAppender != null)
			((Logger)LogManager.getRootLogger()).removeAppender(consoleAppender);
		consoleLogger.interrupt();
		bCore.shutdown();
	}
	public CoreSettings getSettings() {
		return settings;
	}
	public static DiscordLinkManager getLinkManager() {
		return linkManager;
	}
	
	public static String FORMAT = "%username% : %message%";
	
	public void handleMinecraftToDiscord(Player p, String s) {
		bCore.handleMinecraftToMessages(p, s);
	}
	
	/**
	 * Writes the version, then copies over only the top-level keys of the bundled config.yml that
	 * the server's config lacks, and saves. For example, if the bundled file has keys a and b and
	 * the server's file has only a, then b is added. New keys nested under an existing section are
	 * not added.
	 */
	public void updateConfig() throws IOException, InvalidConfigurationException {
		getConfig().set("version", VERSION);
		YamlConfiguration newConfig = new YamlConfiguration();
		BufferedReader reader = new BufferedReader(new InputStreamReader(Core.class.getResourceAsStream("/config.yml")));
		newConfig.load(reader);
		reader.close();	
		newConfig.getKeys(false).stream().filter((k) -> !getConfig().getKeys(false).contains(k)).forEach((k) -> getConfig().set(k, newConfig.get(k)));
		getConfig().save(new File(getDataFolder(), "config.yml"));
	}
}
