// Stand-in for JDA 3, which no registry here serves: a channel that messages are posted in. Each post is printed with where it went and who sent it (and not logged), and reaches every listener.
package net.dv8tion.jda.core.entities;

import java.time.OffsetDateTime;
import java.util.List;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.entities.impl.ReceivedMessage;
import net.dv8tion.jda.core.requests.RestAction;

public abstract class MessageChannel {

	protected final JDA jda;
	private final String id;

	protected MessageChannel(JDA jda, String id) {
		this.jda = jda;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public abstract ChannelType getType();

	public RestAction<Message> sendMessage(String text) {
		return sendMessage(new Message(text, List.of()));
	}

	public RestAction<Message> sendMessage(Message message) {
		return new RestAction<>(jda, () -> post(jda.getSelfUser(), message.getContentRaw(), message.getEmbeds(), false));
	}

	public Message post(User author, String content, List<MessageEmbed> embeds, boolean fromWebhook) {
		System.out.println("[" + this + "] " + author.getName() + (fromWebhook ? " [webhook]" : "") + ": " + content + (embeds.isEmpty() ? "" : embeds));
		Message message = new ReceivedMessage(jda.nextId(), this, null, fromWebhook, false, null, null, false, false, content, null, author, null, OffsetDateTime.now(), List.of(), List.of(), embeds);
		jda.dispatch(message);
		return message;
	}

}
