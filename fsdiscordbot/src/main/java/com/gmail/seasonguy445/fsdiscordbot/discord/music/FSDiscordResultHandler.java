package com.gmail.seasonguy445.fsdiscordbot.discord.music;

import com.gmail.seasonguy445.fsdiscordbot.util.CordUtil;
import com.sedmelluq.discord.lavaplayer.player.AudioLoadResultHandler;
import com.sedmelluq.discord.lavaplayer.tools.FriendlyException;
import com.sedmelluq.discord.lavaplayer.track.AudioPlaylist;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;
import com.sedmelluq.discord.lavaplayer.track.AudioTrackInfo;

import java.awt.Color;

import net.dv8tion.jda.core.EmbedBuilder;
import net.dv8tion.jda.core.MessageBuilder;
import net.dv8tion.jda.core.Permission;
import net.dv8tion.jda.core.entities.Member;
import net.dv8tion.jda.core.entities.TextChannel;

/**
 * Created per load request; reports the outcome to the given channel and queues loaded tracks
 * under the requesting member.
 */
class FSDiscordResultHandler implements AudioLoadResultHandler {
	private TextChannel output;
	private TrackHandler handler;
	private Member member;
	
	public FSDiscordResultHandler(TrackHandler handler, Member m, TextChannel output) {
		this.output=output;
		this.member=m;
		this.handler=handler;
	}
	
	@Override
	public void loadFailed(FriendlyException exception) {
		output.sendMessage("Load failure: "+exception).queue();
	}

	@Override
	public void noMatches() {
		output.sendMessage("No matches").queue();
	}

	@Override
	public void playlistLoaded(AudioPlaylist playlist) {
		// A search result queues only its first match, without the ADMINISTRATOR check applied to
		// real playlists.
		if(playlist.isSearchResult()) trackLoaded(playlist.getTracks().get(0));
		else {
			if(!member.hasPermission(Permission.ADMINISTRATOR)) {
				output.sendMessage("Only ADMINISTRATORS can load playlists!").queue();
				return;
			}
			playlist.getTracks().forEach(track -> {
				handler.play(member, track);
			});
			output.sendMessage("Loaded playlist: "+playlist.getName()+" "+playlist.getTracks().size()+" songs").queue();
		}
	}

	@Override
	public void trackLoaded(AudioTrack track) {
		this.handler.play(member, track);
		AudioTrackInfo info = track.getInfo();
		EmbedBuilder builder=new EmbedBuilder();
		// The split pattern is a regex where "/?" makes the slash optional, so it cuts at "v=":
		// ".../watch?v=abc" gives "abc". An address without it gets no thumbnail.
		String[] video = info.uri.split("/?v=");
		builder.setAuthor("YouTube - Queued", info.uri, "https://www.google.com/s2/favicons?domain=youtube.com")
			.setColor(Color.RED)
			.setTitle(info.title, info.uri)
			.setDescription(convertToMinuteandSeconds(track.getDuration()))
			.setThumbnail(video.length > 1 ? "http://img.youtube.com/vi/"+video[1]+"/0.jpg" : null)
		.setFooter("Queued by : "+member.getEffectiveName()+"#"+member.getUser().getDiscriminator(), member.getUser().getAvatarUrl());
		
		CordUtil.msg(output, new MessageBuilder().setEmbed(builder.build()).build());
	}
	
	/**
	 * Formats a millisecond duration as m:ss; 65400 gives "1:05" and 9600 gives "0:10", not
	 * "0:010".
	 */
	private String convertToMinuteandSeconds(long l) {
		//l = milliseconds
		float f = l/1000.0f;
		int min = (int) (f/60f);
		float seconds = f-(min*60);
		// pad only when the rounded seconds have a single digit
		return min+":"+(Math.round(seconds) >= 10 ? String.format("%.0f", seconds) : "0"+String.format("%.0f", seconds));
	}

}
