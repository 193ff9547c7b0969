/*
 * Discord skip command. It answers when the guild has nothing playing. Otherwise it passes the
 * member, the bot's base permission, the guild and the channel to MusicManager, which chooses
 * between skipping and counting a vote.
 */
package com.gmail.seasonguy445.fsdiscordbot.discord.commands;

import com.gmail.seasonguy445.fsdiscordbot.discord.CommandListener;
import com.gmail.seasonguy445.fsdiscordbot.discord.music.MusicManager;
import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;

import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

public class SkipCommand implements Command {

	private CommandListener listener;

	public SkipCommand(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public void execute(MessageReceivedEvent e, String[] args) {
		// This check comes first, so a skip with no current track gets a plain answer and never
		// reaches the music manager.
		if (MusicManager.getInstance().getCurrentTrackInfo(e.getGuild()) == null) {
			CordUtil.msg(e, "No track currently being played!");
			return;
		}
		MusicManager.getInstance().skip(e.getMember(), listener.getBotCore().getBasePermission(), e.getGuild(), e.getTextChannel());
	}

	@Override
	public String getName() {
		return "skip";
	}

	@Override
	public String getDescription() {
		return "skip the track, or vote to skip it";
	}

}
