// Stand-in for JDA 3, which no registry here serves: the direct messages between the bot and one user.
package net.dv8tion.jda.core.entities;

import net.dv8tion.jda.core.JDA;

public class PrivateChannel extends MessageChannel {

	private final User user;

	public PrivateChannel(JDA jda, User user) {
		super(jda, user.getId());
		this.user = user;
	}

	@Override
	public ChannelType getType() {
		return ChannelType.PRIVATE;
	}

	@Override
	public String toString() {
		return "DM to " + user.getName();
	}

}
