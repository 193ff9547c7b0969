// Stand-in for JDA 3, which no registry here serves: a Discord user, the bot's own included.
package net.dv8tion.jda.core.entities;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.requests.RestAction;

public class User {

	private final JDA jda;
	private final String id;
	private final String name;

	public User(JDA jda, String id, String name) {
		this.jda = jda;
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDiscriminator() {
		return String.format("%04d", Math.floorMod(id.hashCode(), 10000));
	}

	public String getAvatarUrl() {
		return null;
	}

	public RestAction<PrivateChannel> openPrivateChannel() {
		return new RestAction<>(jda, () -> new PrivateChannel(jda, this));
	}

}
