/*
 * Handles the play command by checking that music is enabled, that an argument was given and that
 * the sender is in a voice channel, then joining that channel and passing a link or YouTube search
 * query to the shared MusicManager.
 */
package com.gmail.seasonguy445.fsdiscordbot.discord.commands;

import com.gmail.seasonguy445.fsdiscordbot.discord.CommandListener;
import com.gmail.seasonguy445.fsdiscordbot.discord.music.MusicManager;
import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;

import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

import org.apache.commons.lang.StringEscapeUtils;

public class PlayCommand implements Command {

	private CommandListener listener;
	
	public PlayCommand(CommandListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void execute(MessageReceivedEvent e, String[] args) {
		if (!listener.getBotCore().getMusicEnabled()) {
			CordUtil.msg(e, "Music player is not enabled.");
			return;
		}
		if(args.length == 0) {
			CordUtil.msg(e, "Type a search query for YouTube, or a YouTube Video link!");
			return;
		}
	
		if(e.getMember().getVoiceState().getChannel() == null) {
			CordUtil.msg(e, "Must be in a voice channel!");
			return;
		}
		e.getGuild().getAudioManager().openAudioConnection(e.getMember().getVoiceState().getChannel());
		
		String s = "";
		// A first argument starting with http (which includes https) is treated as a link;
		// otherwise all arguments are joined with spaces after the ytsearch: prefix, so args [lo,
		// fi] give "ytsearch:lo fi".
		if(!(args[0].startsWith("http")) && !(args[0].startsWith("https"))) {
			s = "ytsearch:";
			for(String arg : args) {
				s = s + arg + " ";
			}
			s = s.trim();
		}
		else {
			// For links only the first argument is used, with its Java escape sequences undone.
			s = StringEscapeUtils.unescapeJava(args[0]);
		}
		MusicManager.getInstance().play(s, e.getGuild(), e.getMember(), e.getTextChannel());
	}
	@Override
	public String getName() {
		return "play";
	}
	
	@Override
	public String getDescription() {
		return "play music!";
	}
}
