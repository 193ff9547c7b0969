package com.gmail.seasonguy445.fsdiscordbot.discord.music;

import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;
import com.sedmelluq.discord.lavaplayer.player.AudioPlayerManager;
import com.sedmelluq.discord.lavaplayer.player.DefaultAudioPlayerManager;
import com.sedmelluq.discord.lavaplayer.source.AudioSourceManagers;

import java.util.HashMap;
import java.util.Map;

import net.dv8tion.jda.core.Permission;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.TextChannel;

/**
 * Single shared instance holding one TrackHandler per guild, keyed by guild ID.
 */
public class MusicManager {

	private Map<String, TrackHandler> musicHandle;
	private AudioPlayerManager audioManager;

	private static MusicManager instance;

	private MusicManager() {
		musicHandle = new HashMap<String, TrackHandler>();

		audioManager = new DefaultAudioPlayerManager();
		AudioSourceManagers.registerRemoteSources(audioManager);
	}

	/**
	 * Does nothing if the guild already has a handler, so its queue and player survive repeated
	 * calls.
	 */
	public void register(Guild g) {
		if (!musicHandle.containsKey(g.getId())) {
			TrackHandler handler = new TrackHandler(audioManager);
			musicHandle.put(g.getId(), handler);
		}
	}

	public void remove(Guild g) {
		if (musicHandle.containsKey(g.getId()))
			musicHandle.remove(g.getId());
	}

	/**
	 * Returns null when the guild has never been registered.
	 */
	public TrackHandler.TrackInfo getCurrentTrackInfo(Guild g) {
		if (!musicHandle.containsKey(g.getId()))
			return null;
		return musicHandle.get(g.getId()).getCurrentInfo();
	}

	/**
	 * Returns false only when the guild has no handler. Holders of the base permission, or the
	 * member who queued the current track, skip at once; everyone else votes.
	 */
	public boolean skip(Member m, Permission basePermission, Guild guild, TextChannel output) {
		if (!musicHandle.containsKey(guild.getId()))
			return false;

		TrackHandler.TrackInfo info = musicHandle.get(guild.getId()).getCurrentInfo();
		if (m.hasPermission(basePermission) || info.getMember().equals(m)) {
			CordUtil.msg(output, "Skipping " + info.getTrack().getInfo().title);
			musicHandle.get(guild.getId()).getPlayer().stopTrack();
			return true;
		}

		if(info.skip(m)) {
			CordUtil.msg(output, "Successfully added your vote to skip!");
		} else {
			CordUtil.msg(output, "You already voted to skip the song!");
		}
		
		// The vote check still runs after a repeated vote. The count is the bot's own voice
		// channel minus one, leaving the bot out.
		if (info.canSkip(guild.getSelfMember().getVoiceState().getChannel().getMembers().size() - 1, 75.0)) {
			CordUtil.msg(output, "Skipping " + info.getTrack().getInfo().title);
			musicHandle.get(guild.getId()).getPlayer().stopTrack();
		}

		return true;
	}

	public void play(String identifier, Guild g, Member requestor, TextChannel toOutput) {
		// Registering first guarantees the map lookups below find a handler.
		register(g);

		System.out.println("Playing!");
		g.getAudioManager().setSendingHandler(new AudioPlayerSendHandler(musicHandle.get(g.getId()).getPlayer()));
		// Using the guild's handler as the ordering key makes loads for one guild finish in
		// request order.
		audioManager.loadItemOrdered(musicHandle.get(g.getId()), identifier, new FSDiscordResultHandler(musicHandle.get(g.getId()), requestor, toOutput));
	}

	public static MusicManager getInstance() {
		if(instance == null)
			instance=new MusicManager();
		return instance;
	}

}
