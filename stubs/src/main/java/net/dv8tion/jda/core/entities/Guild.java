// Stand-in for JDA 3, which no registry here serves: the one guild of the in-memory Discord; its channels and members are made when the console first names them, the bot's member with the guild.
package net.dv8tion.jda.core.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.dv8tion.jda.core.JDA;
import net.dv8tion.jda.core.managers.AudioManager;

public class Guild {

	private final JDA jda;
	private final String id = JDA.id('g', "Minecraft");
	private final Map<String, TextChannel> textChannels = new ConcurrentHashMap<>();
	private final Map<String, VoiceChannel> voiceChannels = new ConcurrentHashMap<>();
	private final Map<String, Member> members = new ConcurrentHashMap<>();
	private final AudioManager audioManager = new AudioManager(this);

	public Guild(JDA jda) {
		this.jda = jda;
		member(jda.getSelfUser());
	}

	public String getId() {
		return id;
	}

	/**
	 * Any id of the right kind yields a channel, created if new, and getMemberById likewise
	 * creates the member; JDA gives null for ids it does not know.
	 */
	public TextChannel getTextChannelById(String id) {
		String name = JDA.name('t', id);
		return name == null ? null : textChannel(name);
	}

	public Member getMemberById(String id) {
		String name = JDA.name('u', id);
		return name == null ? null : member(jda.user(name));
	}

	public Member getMember(User user) {
		return members.get(user.getId());
	}

	public List<Member> getMembers() {
		return new ArrayList<>(members.values());
	}

	public Member getSelfMember() {
		return member(jda.getSelfUser());
	}

	public AudioManager getAudioManager() {
		return audioManager;
	}

	public TextChannel textChannel(String name) {
		return textChannels.computeIfAbsent(name.toLowerCase(), key -> new TextChannel(jda, this, key));
	}

	public VoiceChannel voiceChannel(String name) {
		return voiceChannels.computeIfAbsent(name.toLowerCase(), key -> new VoiceChannel(this, key));
	}

	public Member member(User user) {
		return members.computeIfAbsent(user.getId(), key -> new Member(user));
	}

}
