// Stand-in for JDA 3, which no registry here serves: a message received in a channel; the arguments that the in-memory Discord has no use for are taken and left.
package net.dv8tion.jda.core.entities.impl;

import java.time.OffsetDateTime;
import java.util.List;

import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.MessageChannel;
import net.dv8tion.jda.core.entities.MessageEmbed;
import net.dv8tion.jda.core.entities.User;

public class ReceivedMessage extends Message {

	public ReceivedMessage(long id, MessageChannel channel, Object type, boolean fromWebhook, boolean mentionsEveryone, Object mentionedUsers, Object mentionedRoles, boolean tts, boolean pinned,
			String content, String nonce, User author, Object activity, OffsetDateTime creationTime, List<Object> reactions, List<Object> attachments, List<MessageEmbed> embeds) {
		super(content, embeds);
		this.id = id;
		this.channel = channel;
		this.type = type;
		this.fromWebhook = fromWebhook;
		this.nonce = nonce;
		this.author = author;
		this.activity = activity;
		this.creationTime = creationTime;
		this.reactions = reactions;
		this.attachments = attachments;
	}

}
