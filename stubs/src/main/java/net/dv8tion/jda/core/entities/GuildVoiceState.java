// Stand-in for JDA 3, which no registry here serves: the voice channel a member is in, or null.
package net.dv8tion.jda.core.entities;

public class GuildVoiceState {

	private volatile VoiceChannel channel;

	public VoiceChannel getChannel() {
		return channel;
	}

	public void setChannel(VoiceChannel channel) {
		this.channel = channel;
	}

}
