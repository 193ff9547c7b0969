package com.gmail.seasonguy445.fsdiscordbot;

import com.gmail.seasonguy445.fsdiscordbot.minecraft.DiscordInviteCommand;
import com.gmail.seasonguy445.fsdiscordbot.minecraft.LinkCommand;
import com.gmail.seasonguy445.fsdiscordbot.minecraft.MinecraftChatListener;
import com.gmail.seasonguy445.fsdiscordbot.minecraft.ToggleSubscribedCommand;
import com.gmail.seasonguy445.fsdiscordbot.minecraft.UnLinkCommand;
import com.gmail.seasonguy445.fsdiscordbot.util.CoreSettings;
import com.gmail.seasonguy445.fsdiscordbot.util.FSDiscordLogConsoleChannel;
import com.gmail.seasonguy445.fsdiscordbot.util.LinkConfig;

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

/**
 * Plugin entry point. It owns the settings, the Discord bot and the console bridge.
 */
public class Core extends JavaPlugin {
	
	
	
	private BotCore bCore;
	private CoreSettings settings;
	private FSDiscordLogConsoleChannel consoleLogger;
	private static DiscordLinkManager linkManager;
	
	private static final String VERSION = "1.1.2";
	
	//use these variables in the raw msg format
    public static String FORMAT = "%username% : %message%";
	
	/**
	 * Order matters. The config is saved and merged before chat-format and settings are read. The
	 * bot exists before the console logger that wraps it. The appender is added last because
	 * append() forwards to consoleLogger.
	 */
	public void onEnable() {
		
		saveDefaultConfig();
		LinkConfig.init(this);
		try {
			updateConfig();
		} catch (IOException | InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
		// Replaces the built-in default format with the configured one.
		FORMAT = getConfig().getString("chat-format");
		settings = new CoreSettings(this);
		bCore = new BotCore(this);
		linkManager = new DiscordLinkManager(this);
        getServer().getPluginManager().registerEvents(new MinecraftChatListener(this), this);
		if (!bCore.setUp()) {
			getLogger().log(Level.SEVERE, "Bot not setup. Perhaps invalid/empty key in config?");
		}
		consoleLogger = new FSDiscordLogConsoleChannel(bCore, getConfig().getInt("discord.console-refresh"));
		consoleLogger.setUp();
		
		
		try {
			Method method = null;
			for (Method met : PatternLayout.class.getMethods()) {
				if (met.getName().equals("createLayout")) {
					method = met;
					break;
				}
			}
			//look up the log4j layout factory reflectively, its parameters differ between versions
			if (method != null) {
			    // Parameter 0 is the pattern. Only the 9-parameter variant also gets indexes 5 and
			    // 6; all other parameters stay null.
			    Object[] parameters = new Object[method.getParameterCount()];
	            parameters[0] = "[%d{HH:mm:ss} %level]: %msg";
	            if (parameters.length == 9) {
	                parameters[5] = true;
	                parameters[6] = true;
	            }
				((Logger) LogManager.getRootLogger()).addAppender(new AbstractAppender("FSDiscordConsole", null, (PatternLayout) method.invoke(null, parameters), false) {

					@Override
					public boolean isStarted() {
						return true;
					}

					@Override
					public void append(LogEvent event) {
						String message = event.getMessage().getFormattedMessage();

		        		
						if (message == null) {
							return;
						}

		        		//replace color codes
		        		message = ChatColor.stripColor(message);

		        		//strip ANSI escape sequences
		        		message = message.replaceAll("\\x1B\\[([0-9]{1,2}(;[0-9]{1,2})*)?[m|K]", "");

		        		//strip mass mentions
		        		message = message.replace("@everyone", "");
		        		message = message.replace("@here", "");
		        		// Each line gets local time, zone and level, e.g. "[14:03:22 UTC INFO]:
		        		// Done".
		        		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss z");
		        		dateFormat.setTimeZone(TimeZone.getDefault());
		        		consoleLogger.addTo("[" + dateFormat.format(new Date(System.currentTimeMillis())) + " " + event.getLevel() + "]: " + message);
					}
				});
			} else {
				getLogger().log(Level.WARNING, "Console Output/Input to Discord channel disabled. (Perhaps you are using an older version?)");
			}
		} catch (Exception e) {
			// A failed reflective call only turns off the console bridge; command registration
			// below still runs.
			getLogger().log(Level.WARNING, "Console Output/Input to Discord channel disabled. (Perhaps you are using an older server version?)");
		}

		getCommand("discordtoggle").setExecutor(new ToggleSubscribedCommand(this));
		// The invite URL is computed once, when the plugin is enabled.
		getCommand("discordinvite").setExecutor(new DiscordInviteCommand(bCore.getInvite()));
		getCommand("link").setExecutor(new LinkCommand());
		getCommand("unlink").setExecutor(new UnLinkCommand());

	}

	/**
	 * intt() on the console logger runs before the bot connection is shut down.
	 */
	public void onDisable() {
		consoleLogger.intt();
		bCore.shutdown();
	}
	
	
	
	public CoreSettings getSettings(){
		return settings;
	}

	public static DiscordLinkManager getLinkManager() {
		return linkManager;
	}

	public void handleMinecraftToDiscord(Player p, String s) {
		bCore.handleMinecraftToMessages(p, s);
	}

	/**
	 * Stamps the version, then copies every top-level key from the bundled config.yml that the
	 * server's config lacks. Existing values are kept. New keys nested under an existing section
	 * are not added.
	 */
	public void updateConfig() throws IOException, InvalidConfigurationException {
		getConfig().set("version", VERSION);

		YamlConfiguration newConfig = new YamlConfiguration();
		BufferedReader reader = new BufferedReader(new InputStreamReader(Core.class.getResourceAsStream("/config.yml")));
		newConfig.load(reader);
		reader.close();
		newConfig.getKeys(false).stream().filter(k -> !getConfig().getKeys(false).contains(k)).forEach(k -> getConfig().set(k, newConfig.get(k)));

		getConfig().save(new File(getDataFolder(), "config.yml"));

	}

}
