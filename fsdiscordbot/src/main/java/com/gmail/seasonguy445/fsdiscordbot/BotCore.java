/*
 * Bridges a running Minecraft server and a Discord bot account. setUp must succeed before any
 * Discord-facing method is used, because they all go through the shared bot connection that it
 * creates. The settings held by the plugin supply the token, the status, the prefix and the stored
 * channel ids. Those ids are kept as "guildId,channelId" strings. Work that touches the server
 * (settings changes, console commands, chat broadcast) is queued onto the server scheduler, while
 * messages to Discord are queued on the bot connection.
 */
package com.gmail.seasonguy445.fsdiscordbot;

import com.gmail.seasonguy445.fsdiscordbot.discord.CommandListener;
import com.gmail.seasonguy445.fsdiscordbot.discord.ConsoleListener;
import com.gmail.seasonguy445.fsdiscordbot.discord.MinecraftChannelListener;
import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;
import com.gmail.seasonguy445.fsdiscordbot.util.MCUtil;

import java.util.Collection;

import javax.security.auth.login.LoginException;

import net.dv8tion.jda.core.AccountType;
import net.dv8tion.jda.core.EmbedBuilder;
import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.JDABuilder;
import net.dv8tion.jda.core.MessageBuilder;
import net.dv8tion.jda.core.Permission;
import net.dv8tion.jda.core.entities.Game;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.MessageEmbed;
import net.dv8tion.jda.core.entities.TextChannel;
import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.StringUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BotCore {
	
	/**
	 * The owning plugin; every setting and scheduled task goes through it.
	 */
	private Core c;
	/**
	 * Null until setUp builds it, and still null if the token is null or empty or login fails.
	 */
	private JDA jda;
	
	public BotCore(Core c){
		this.c = c;
	}
	
	public void shutdown() {
		if (jda != null)
			jda.shutdownNow();
	}
	
	/**
	 * Returns false without building anything when the token is null or empty, so shutdown and
	 * getInvite see a null connection. The three listeners are registered before login and receive
	 * this object to call back into.
	 */
	public boolean setUp(){
		if (c.getSettings().getKey() == null){
			return false;
		}
		if (c.getSettings().getKey().isEmpty()){
			return false;
		}
		
		try {
			jda = new JDABuilder(AccountType.BOT)
					.setToken(c.getSettings().getKey())
					.addEventListener(new CommandListener(this, c.getSettings().PREFIX), new ConsoleListener(this), new MinecraftChannelListener(this))
					.build();
			// The status text from settings is shown as the bot's current game.
			jda.getPresence().setGame(Game.of(Game.GameType.DEFAULT, c.getSettings().getStatus()));
			return true;
		} catch (LoginException e) {
			c.getLogger().info("EXCEPTION OCCURED : " + e.getMessage());
			return false;
		} catch (IllegalArgumentException e) {
			c.getLogger().info("EXCEPTION OCCURED : " + e.getMessage());
			return false;
		}
	}

	public void setConsoleChannel(final String gId, final String id) {
		// Queued with runTask so the settings change runs on the server's main thread on a later
		// tick, and the caller returns at once; the two methods below work the same way.
		Bukkit.getScheduler().runTask(c, () -> c.getSettings().updateConsoleChannel(gId, id));
	}
	
	public void addListenerChannel(final String gId, final String id) {
		Bukkit.getScheduler().runTask(c, () -> c.getSettings().addListenerChannel(gId, id));
	}
	
	public void remove(final String gId, final String id) {
		Bukkit.getScheduler().runTask(c, () -> c.getSettings().removeChannel(gId, id));
	}
	
	public String getConsoleId() {
		return c.getSettings().getConsoleChannel();
	}
	
	public Collection<String> getListeners() {
		return c.getSettings().getListenerChannels();
	}

	public boolean getMusicEnabled() {
		return c.getSettings().getMusicEnabled();
	}

	/**
	 * Sends one console line to the stored console channel. It returns when no console channel is
	 * stored or the line is empty, and sends nothing when the guild or the channel id no longer
	 * resolves.
	 */
	public void handleOutput(String log) {
		if (getConsoleId() == null){
			return;
		}
		// The stored value "guildId,channelId" yields the guild at index 0 and the channel at
		// index 1.
		String[] parsed = getConsoleId().split(",");
		if (log.isEmpty()){
			return;
		}
		if (jda.getGuildById(parsed[0]) == null){
			
		} else if (jda.getGuildById(parsed[0]).getTextChannelById(parsed[1]) == null){
			
		} else {
			jda.getGuildById(parsed[0]).getTextChannelById(parsed[1]).sendMessage(log).queue();
		}
	}

	/**
	 * Only the first word is checked, in any case, and a namespace prefix is removed. For example,
	 * "minecraft:STOP now" is checked as "stop", so a blocked command cannot get through in its
	 * prefixed form.
	 */
	public void handleConsoleCommandProcess(final String toSend) {
		Bukkit.getScheduler().runTask(c, () -> {
			// With "minecraft:STOP now", splitting on whitespace gives "minecraft:STOP", and the
			// part after the colon gives "STOP".
			String base = toSend.split("\\s+")[0];
			
			if (base.contains(":")) {
				base = base.split(":")[1];
			}
			
			if (c.getSettings().getBlockedCommands().stream().anyMatch(base::equalsIgnoreCase)) {
				return;
			}
			
			// The full original text, arguments and prefix included, runs as the console sender
			// only after the check passes.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), toSend);
		});
	}

	/**
	 * Relays a Discord message to subscribed players. A first embed with a non-empty title or
	 * description wins over plain text, and a message with neither is dropped.
	 */
	public void handleMessagesToMinecraft(Message m) {
		String format = "";
		// Given a title "Hi" and no description, defaultString turns the null into "", so the
		// message becomes "Hi ".
		if (m.getEmbeds().size() != 0 && !(StringUtils.isEmpty(m.getEmbeds().get(0).getTitle()) && StringUtils.isEmpty(m.getEmbeds().get(0).getDescription()))) {
			//has embed
			format = Core.FORMAT.replace("%username%", m.getMember().getEffectiveName() + "#" + m.getMember().getUser().getDiscriminator()).replace("%message%", StringUtils.defaultString(m.getEmbeds().get(0).getTitle()) + " " + StringUtils.defaultString(m.getEmbeds().get(0).getDescription()));
		} else if (!m.getContentDisplay().isEmpty()) {
			// With the default FORMAT and member "Alex" with discriminator 1234, "hello" becomes
			// "Alex#1234 : hello" before colour codes are applied.
			format = Core.FORMAT.replace("%username%", m.getMember().getEffectiveName() + "#" + m.getMember().getUser().getDiscriminator()).replace("%message%", m.getContentDisplay());
		} else {
			return;
		}
		// The lambda needs an effectively final copy of format.
		String finalFormat = format;
		Bukkit.getScheduler().runTask(c, () -> {
			for (Player p : Bukkit.getOnlinePlayers()){
				// Players who switched relaying off are skipped one by one, so each online player
				// is checked.
				if (c.getSettings().notSubscribed(p)){
					continue;
				}
				p.sendMessage(MCUtil.colorCode(finalFormat));
			}
		});
	}

	/**
	 * Fans one Minecraft chat line out to every stored listener channel, skipping entries whose
	 * guild or channel no longer resolves.
	 */
	public void handleMinecraftToMessages(Player p, String message) {

		if (message == null || message.isEmpty()) {
			return;
		}
		Collection<String> listeners = c.getSettings().getListenerChannels();
		if (listeners.isEmpty()) {
			return;
		}
		for (String listener : listeners) {
			String[] split = listener.split(",");
			if (jda.getGuildById(split[0]) == null) {
				//NO GUILD EXISTS WITH THE "split[0]" ID
			} else if (jda.getGuildById(split[0]).getTextChannelById(split[1]) == null) {
				//NO CHANNEL EXISTS IN A GUILD WITH THE "split[1]" ID
			} else {
				TextChannel t = jda.getGuildById(split[0]).getTextChannelById(split[1]);
				// With webhook rights, the message is posted under the player's display name
				// (colours stripped) and an avatar URL built from the player's UUID. Without them
				// it falls back to an embed and logs a hint on every message sent this way.
				if (t.getGuild().getSelfMember().hasPermission(Permission.MANAGE_WEBHOOKS)) {
					CordUtil.webHookMsg(jda.getGuildById(split[0]).getTextChannelById(split[1]), "FSDiscordBot", p.getCustomName() == null ? p.getName() : ChatColor.stripColor(p.getCustomName()), "https://crafatar.com/avatars/" + p.getUniqueId() + "?&overlay", message);
				} else {
					EmbedBuilder builder = new EmbedBuilder();
					builder.setTitle(ChatColor.stripColor(message))
					.setFooter(p.getName(), "https://crafatar.com/avatars/" + p.getUniqueId() + "?&overlay");
					jda.getGuildById(split[0]).getTextChannelById(split[1]).sendMessage(new MessageBuilder().setEmbed(builder.build()).build()).queue();
					Bukkit.getLogger().info("FSDiscordBot recommends you add the MANAGE_WEBHOOKS permission to the bot."
							+ " You may add assign a new role OR reinvite the bot using !invite");
				}
			}

		}
		
	}

	/**
	 * @return Permission The permission required for user to use discord ids
	 */
	public Permission getBasePermission() {
		// Reads the configured name in upper case, so "ban_members" maps to BAN_MEMBERS; any name
		// with no matching constant falls back to ADMINISTRATOR.
		Permission p = null;
		try {
			p = Permission.valueOf(c.getSettings().getBasePermission().toUpperCase());
		} catch (IllegalArgumentException e) {
			// no such permission: ADMINISTRATOR below
		}
		if (p == null) {
			return Permission.ADMINISTRATOR;
		}
		return p;
	}
	
	/**
	 * Returns null when the bot is not set up.
	 */
	public String getInvite() {
		// The invite asks for the invite-creation and webhook permissions, the second of which
		// handleMinecraftToMessages checks for.
		return jda == null ? null : jda.asBot().getInviteUrl(Permission.CREATE_INSTANT_INVITE, Permission.MANAGE_WEBHOOKS);
	}

}
