/*
 * Feeds one AudioPlayer to a voice connection: canProvide pulls a frame and caches it, and
 * provide20MsAudio returns that cached frame, so they must be called in that order.
 */
package com.gmail.seasonguy445.fsdiscordbot.discord.music;

import com.sedmelluq.discord.lavaplayer.player.AudioPlayer;
import com.sedmelluq.discord.lavaplayer.track.playback.AudioFrame;

import net.dv8tion.jda.core.audio.AudioSendHandler;

/**
 * Hands the player's 20 ms Opus frames to the guild's voice connection.
 */
public class AudioPlayerSendHandler implements AudioSendHandler {

	private AudioPlayer player;
	private AudioFrame lastFrame;

	public AudioPlayerSendHandler(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public boolean canProvide() {
		// Each call takes a frame from the player, and null means there is nothing to send right
		// now.
		lastFrame = player.provide();
		return lastFrame != null;
	}

	@Override
	public byte[] provide20MsAudio() {
		return lastFrame.getData();
	}

	@Override
	public boolean isOpus() {
		return true;
	}

}
