// Stand-in for JDA 3, which no registry here serves: a channel's webhook; a post to its URL (served by the stand-in on this machine) is a message in that channel.
package net.dv8tion.jda.core.entities;

public class Webhook {

	private final String name;
	private final TextChannel channel;
	private final String url;

	public Webhook(String name, TextChannel channel, String url) {
		this.name = name;
		this.channel = channel;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public TextChannel getChannel() {
		return channel;
	}

	public String getUrl() {
		return url;
	}

}
