// Stand-in for JDA 3, which no registry here serves: builds a message that carries an embed.
package net.dv8tion.jda.core;

import java.util.ArrayList;
import java.util.List;

import net.dv8tion.jda.core.entities.Message;
import net.dv8tion.jda.core.entities.MessageEmbed;

public class MessageBuilder {

	private final List<MessageEmbed> embeds = new ArrayList<>();

	public MessageBuilder setEmbed(MessageEmbed embed) {
		embeds.clear();
		embeds.add(embed);
		return this;
	}

	public Message build() {
		return new Message("", embeds);
	}

}
