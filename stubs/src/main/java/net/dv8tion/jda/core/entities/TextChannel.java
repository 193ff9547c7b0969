// Stand-in for JDA 3, which no registry here serves: a text channel of the guild, with its webhooks.
package net.dv8tion.jda.core.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.requests.RestAction;

public class TextChannel extends MessageChannel {

	private final Guild guild;
	private final String name;
	private final List<Webhook> webhooks = new CopyOnWriteArrayList<>();

	public TextChannel(JDA jda, Guild guild, String name) {
		super(jda, JDA.id('t', name));
		this.guild = guild;
		this.name = name;
	}

	@Override
	public ChannelType getType() {
		return ChannelType.TEXT;
	}

	public Guild getGuild() {
		return guild;
	}

	public RestAction<List<Webhook>> getWebhooks() {
		return new RestAction<>(jda, () -> new ArrayList<>(webhooks));
	}

	public RestAction<Webhook> createWebhook(String name) {
		return new RestAction<>(jda, () -> createWebhook(name, guild.getSelfMember()));
	}

	/**
	 * Made by the bot through the request above, or by a member at the console.
	 */
	public Webhook createWebhook(String name, Member owner) {
		Webhook webhook = jda.createWebhook(this, name, owner);
		webhooks.add(webhook);
		System.out.println("[" + this + "] webhook " + name + " created by " + owner.getEffectiveName() + ": " + webhook.getUrl());
		return webhook;
	}

	@Override
	public String toString() {
		return "#" + name;
	}

}
