/*
 * Discord command that removes the channel it is typed in from both the console and the listener
 * channels, by guild and channel id, for members with the bot's base permission. It then confirms
 * in that channel.
 */
package com.gmail.seasonguy445.fsdiscordbot.discord.commands;

import com.gmail.seasonguy445.fsdiscordbot.discord.CommandListener;
import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;

import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

public class RemoveCommand implements Command {

	private CommandListener listener;

	public RemoveCommand(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public void execute(MessageReceivedEvent e, String[] args) {
		// hasBasePermission has already told the member what is missing, so returning quietly is
		// enough here.
		if (!SetCommand.hasBasePermission(listener, e))
			return;
		listener.getBotCore().remove(e.getGuild().getId(), e.getTextChannel().getId());
		CordUtil.msg(e, "Removing this channel from the console and listener channels!");
	}

	@Override
	public String getName() {
		return "remove";
	}

	@Override
	public String getDescription() {
		return "stop using this channel as the console or a listener channel";
	}

}
