// Stand-in for JDA 3, which no registry here serves: a voice channel of the guild.
package net.dv8tion.jda.core.entities;

import java.util.List;
import java.util.stream.Collectors;

public class VoiceChannel {

	private final Guild guild;
	private final String name;

	public VoiceChannel(Guild guild, String name) {
		this.guild = guild;
		this.name = name;
	}

	public List<Member> getMembers() {
		return guild.getMembers().stream().filter(member -> member.getVoiceState().getChannel() == this).collect(Collectors.toList());
	}

	@Override
	public String toString() {
		return "voice #" + name;
	}

}
