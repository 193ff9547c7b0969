// Stand-in for JDA 3, which no registry here serves: a message, as built to be sent or as received in a channel.
package net.dv8tion.jda.core.entities;

import java.time.OffsetDateTime;
import java.util.List;

public class Message {

	protected long id;
	protected MessageChannel channel;
	protected Object type;
	protected boolean fromWebhook;
	protected String content;
	protected String nonce;
	protected User author;
	protected Object activity;
	protected OffsetDateTime creationTime;
	protected List<Object> reactions = List.of();
	protected List<Object> attachments = List.of();
	protected List<MessageEmbed> embeds;

	public Message(String content, List<MessageEmbed> embeds) {
		this.content = content;
		this.embeds = List.copyOf(embeds);
	}

	public long getIdLong() {
		return id;
	}

	public MessageChannel getChannel() {
		return channel;
	}

	public Object getType() {
		return type;
	}

	public boolean isWebhookMessage() {
		return fromWebhook;
	}

	public String getContentRaw() {
		return content;
	}

	public String getContentDisplay() {
		return content;
	}

	public String getNonce() {
		return nonce;
	}

	public User getAuthor() {
		return author;
	}

	public Object getActivity() {
		return activity;
	}

	public OffsetDateTime getCreationTime() {
		return creationTime;
	}

	public List<Object> getReactions() {
		return reactions;
	}

	public List<Object> getAttachments() {
		return attachments;
	}

	public List<MessageEmbed> getEmbeds() {
		return embeds;
	}

	/**
	 * Null in a private channel, and for a webhook's message, whose author is no member.
	 */
	public Guild getGuild() {
		return channel instanceof TextChannel ? ((TextChannel) channel).getGuild() : null;
	}

	public Member getMember() {
		return getGuild() == null ? null : getGuild().getMember(author);
	}

}
