/*
 * Handles the link command: the first argument is taken as a Minecraft user name, the link manager
 * returns a code for this member and name, and the code is sent by direct message for the member
 * to enter with /link in game.
 */
package com.gmail.seasonguy445.fsdiscordbot.discord.commands;

import com.gmail.seasonguy445.fsdiscordbot.Core;
import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;

import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

public class LinkCommand implements Command {

	@Override
	public void execute(MessageReceivedEvent event, String[] args) {
		if(args.length == 0) {
			CordUtil.msg(event, event.getMember().getAsMention() + " you must specify a Minecraft user name!");
			return;
		}
		String name = args[0];
		String SALT = Core.getLinkManager().request(event.getMember(), name);
		CordUtil.msg(event, event.getMember().getAsMention() + " You need to confirm through your Direct Messages");
		// The private channel opens asynchronously, so both sends run in its callback, with the
		// code in a message of its own; arguments after the first are ignored.
		event.getMember().getUser().openPrivateChannel().queue(pc -> {
			pc.sendMessage("Please do /link <below> in your Minecraft game. Do not share.").queue();
			pc.sendMessage(SALT).queue();
		});
	}

	@Override
	public String getName() {
		return "link";
	}

	@Override
	public String getDescription() {
		return "link to minecraft account";
	}

}
