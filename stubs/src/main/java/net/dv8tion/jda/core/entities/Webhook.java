// Stand-in for JDA 3, which no registry here serves: a channel's webhook, made by the bot or by a member; a post to its URL (served by the stand-in on this machine) is a message in that channel, by a user with the webhook's id.
package net.dv8tion.jda.core.entities;

public class Webhook {

	private final String id;
	private final String name;
	private final TextChannel channel;
	private final Member owner;
	private final String url;

	public Webhook(String id, String name, TextChannel channel, Member owner, String url) {
		this.id = id;
		this.name = name;
		this.channel = channel;
		this.owner = owner;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public TextChannel getChannel() {
		return channel;
	}

	public Member getOwner() {
		return owner;
	}

	public String getUrl() {
		return url;
	}

}
