// Stand-in for JDA 3, which no registry here serves: a message posted in a channel, as each listener receives it.
package net.dv8tion.jda.core.events.message;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.entities.ChannelType;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.TextChannel;
import net.dv8tion.jda.core.entities.User;

public class MessageReceivedEvent {

	private final JDA api;
	private final Message message;

	public MessageReceivedEvent(JDA api, long responseNumber, Message message) {
		this.api = api;
		this.message = message;
	}

	public JDA getJDA() {
		return api;
	}

	public Message getMessage() {
		return message;
	}

	public long getMessageIdLong() {
		return message.getIdLong();
	}

	public ChannelType getChannelType() {
		return message.getChannel().getType();
	}

	public Guild getGuild() {
		return message.getGuild();
	}

	/**
	 * A message from a private channel throws ClassCastException here, unlike JDA, which throws
	 * IllegalStateException for any event outside a text channel.
	 */
	public TextChannel getTextChannel() {
		return (TextChannel) message.getChannel();
	}

	public User getAuthor() {
		return message.getAuthor();
	}

	public Member getMember() {
		return message.getMember();
	}

}
