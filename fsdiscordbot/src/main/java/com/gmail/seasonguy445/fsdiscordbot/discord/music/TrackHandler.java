package com.gmail.seasonguy445.fsdiscordbot.discord.music;

import com.sedmelluq.discord.lavaplayer.player.AudioPlayer;
import com.sedmelluq.discord.lavaplayer.player.AudioPlayerManager;
import com.sedmelluq.discord.lavaplayer.player.event.AudioEventAdapter;
import com.sedmelluq.discord.lavaplayer.track.AudioTrack;
import com.sedmelluq.discord.lavaplayer.track.AudioTrackEndReason;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.dv8tion.jda.core.entities.Member;

/**
 * One guild's player and queue. The next track starts when one ends or is stopped by a skip.
 */
public class TrackHandler extends AudioEventAdapter {

	private AudioPlayer player;
	private Queue<TrackInfo> queue = new ConcurrentLinkedQueue<TrackInfo>();
	private volatile TrackInfo current;

	public TrackHandler(AudioPlayerManager manager) {
		player = manager.createPlayer();
		player.addListener(this);
	}

	public AudioPlayer getPlayer() {
		return player;
	}

	/**
	 * Plays the track at once when nothing plays, else queues it.
	 */
	public void play(Member m, AudioTrack track) {
		TrackInfo info = new TrackInfo(track, m);
		if (player.startTrack(track, true))
			current = info;
		else
			queue.add(info);
	}

	/**
	 * Returns null when nothing is playing.
	 */
	public TrackInfo getCurrentInfo() {
		return player.getPlayingTrack() == null ? null : current;
	}

	private void next() {
		current = queue.poll();
		player.startTrack(current == null ? null : current.getTrack(), false);
	}

	@Override
	public void onTrackEnd(AudioPlayer player, AudioTrack track, AudioTrackEndReason endReason) {
		if (endReason.mayStartNext || endReason == AudioTrackEndReason.STOPPED)
			next();
	}

	/**
	 * A queued track, who queued it, and the members who voted to skip it.
	 */
	public static class TrackInfo {

		private AudioTrack track;
		private Member member;
		private Set<Member> votes = new HashSet<Member>();

		public TrackInfo(AudioTrack track, Member member) {
			this.track = track;
			this.member = member;
		}

		public AudioTrack getTrack() {
			return track;
		}

		public Member getMember() {
			return member;
		}

		/**
		 * Returns true for a new vote, false when the member already voted.
		 */
		public synchronized boolean skip(Member m) {
			return votes.add(m);
		}

		/**
		 * True once the votes reach percent of the listeners, e.g. 3 of 4 for 75.
		 */
		public synchronized boolean canSkip(int listeners, double percent) {
			return votes.size() * 100.0 >= percent * listeners;
		}

	}

}
