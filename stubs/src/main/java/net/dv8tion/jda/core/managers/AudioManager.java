// Stand-in for JDA 3, which no registry here serves: the guild's voice connection. While connected, it takes a frame from the send handler every 20 ms, as a voice connection does.
package net.dv8tion.jda.core.managers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.audio.AudioSendHandler;
import net.dv8tion.jda.core.entities.Guild;
import net.dv8tion.jda.core.entities.VoiceChannel;

public class AudioManager {

	private final Guild guild;
	private volatile AudioSendHandler sendHandler;
	private ScheduledExecutorService connection;

	public AudioManager(Guild guild) {
		this.guild = guild;
	}

	public void setSendingHandler(AudioSendHandler handler) {
		sendHandler = handler;
	}

	public synchronized void openAudioConnection(VoiceChannel channel) {
		if (guild.getSelfMember().getVoiceState().getChannel() != channel) {
			guild.getSelfMember().getVoiceState().setChannel(channel);
			System.out.println("[" + channel + "] " + guild.getSelfMember().getEffectiveName() + " joined");
		}
		if (connection != null)
			return;
		connection = Executors.newSingleThreadScheduledExecutor(JDA.daemon("Voice"));
		connection.scheduleAtFixedRate(() -> {
			AudioSendHandler handler = sendHandler;
			try {
				// The frame that provide20MsAudio returns is dropped here, where JDA would send it
				// to the voice channel.
				if (handler != null && handler.canProvide())
					handler.provide20MsAudio();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}, 20, 20, TimeUnit.MILLISECONDS);
	}

	/**
	 * The bot's voice state keeps its channel here, unlike JDA, where closing the connection makes
	 * the bot leave the channel.
	 */
	public synchronized void closeAudioConnection() {
		if (connection != null)
			connection.shutdownNow();
		connection = null;
	}

}
