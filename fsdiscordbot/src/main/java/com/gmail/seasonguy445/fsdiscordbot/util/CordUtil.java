package com.gmail.seasonguy445.fsdiscordbot.util;

import com.mashape.unirest.http.Unirest;
import com.mashape.unirest.http.exceptions.UnirestException;

import net.dv8tion.jda.core.Permission;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.entities.Webhook;
import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class CordUtil {
	public static String WEBHOOK_URL = "";

	private CordUtil() {
	}

	public static void init(ConfigurationSection section) {
		WEBHOOK_URL = section.getString("webhookurl");
	}

	public static void msg(TextChannel t, String s) {
		t.sendMessage(s).queue();
	}

	public static void msg(TextChannel t, Message m) {
		t.sendMessage(m).queue();
	}

	/**
	 * Discord rejects messages over 2000 characters, so this overload cuts the text to that
	 * length; the TextChannel overloads do not.
	 */
	public static void msg(MessageReceivedEvent e, String s) {
		if (s.length() > 2000)
			s = s.substring(0, 2000);
		msg(e.getTextChannel(), s);
	}

	public static void msg(MessageReceivedEvent e, Message m) {
		msg(e.getTextChannel(), m);
	}

	/**
	 * Runs asynchronously. Reuses the first webhook in this channel with the given name, or
	 * creates one. Without MANAGE_WEBHOOKS it logs and sends nothing.
	 */
	public static void webHookMsg(TextChannel t, String webhookName, String username, String avatarUrl, String content) {
		t.getWebhooks().queue(webhooks -> {
			Webhook hooker = null;
			for (Webhook hook : webhooks) {
				if (hook.getName().equals(webhookName) && hook.getChannel().equals(t)) {
					hooker=hook;
					break;
				}
			}
			
			if(hooker == null) {
				if(!t.getGuild().getSelfMember().hasPermission(Permission.MANAGE_WEBHOOKS)) {
					Bukkit.getLogger().warning("Bot does not have MANAGE_PERMISSIONS to create Webhooks. Aborting. . .");
					return;
				}
				
				t.createWebhook(webhookName).queue(hookerf -> {
					try {
						// The post blocks inside the callback; failures are printed, not rethrown.
						Unirest.post(hookerf.getUrl())
								.field("avatar_url", avatarUrl)
								.field("username", username)
								.field("content", content)
							.asString();
					} catch (UnirestException e1) {
						e1.printStackTrace();
					}
				});
			} else {
				try {
					Unirest.post(hooker.getUrl())
							.field("avatar_url", avatarUrl)
							.field("username", username)
							.field("content", content)
						.asString();
				} catch (UnirestException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

}
