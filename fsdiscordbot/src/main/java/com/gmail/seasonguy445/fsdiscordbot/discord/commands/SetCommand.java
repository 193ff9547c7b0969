package com.gmail.seasonguy445.fsdiscordbot.discord.commands;

import com.gmail.seasonguy445.fsdiscordbot.discord.CommandListener;
import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;

import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

public class SetCommand implements Command {

	private CommandListener listener;

	public SetCommand(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public void execute(MessageReceivedEvent e, String[] args) {
		if (!hasBasePermission(listener, e))
			return;
		// The channel is the one the command is typed in. The settings refuse, and log, a console
		// channel that is a listener channel, or the other way round.
		if (args.length > 0 && args[0].equalsIgnoreCase("console")) {
			listener.getBotCore().setConsoleChannel(e.getGuild().getId(), e.getTextChannel().getId());
			CordUtil.msg(e, "Setting this channel as the console channel!");
		} else if (args.length > 0 && args[0].equalsIgnoreCase("listener")) {
			listener.getBotCore().addListenerChannel(e.getGuild().getId(), e.getTextChannel().getId());
			CordUtil.msg(e, "Adding this channel as a listener channel!");
		} else {
			CordUtil.msg(e, "Type set console or set listener!");
		}
	}

	/**
	 * Tells the member when they lack the base permission.
	 */
	static boolean hasBasePermission(CommandListener listener, MessageReceivedEvent e) {
		if (e.getMember().hasPermission(listener.getBotCore().getBasePermission()))
			return true;
		CordUtil.msg(e, "You need the " + listener.getBotCore().getBasePermission() + " permission!");
		return false;
	}

	@Override
	public String getName() {
		return "set";
	}

	@Override
	public String getDescription() {
		return "set this channel as the console or a listener channel";
	}

}
