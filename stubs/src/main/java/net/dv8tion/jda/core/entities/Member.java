// Stand-in for JDA 3, which no registry here serves: a user in the guild, with the permissions given at the console.
package net.dv8tion.jda.core.entities;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import net.dv8tion.jda.core.Permission;

public class Member {

	private final User user;
	private final Set<Permission> permissions = EnumSet.noneOf(Permission.class);
	private final GuildVoiceState voiceState = new GuildVoiceState();

	public Member(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	public String getEffectiveName() {
		return user.getName();
	}

	public String getAsMention() {
		return "<@" + user.getId() + ">";
	}

	public synchronized boolean hasPermission(Permission... needed) {
		return permissions.contains(Permission.ADMINISTRATOR) || permissions.containsAll(Arrays.asList(needed));
	}

	public synchronized void grant(Permission permission) {
		permissions.add(permission);
	}

	public GuildVoiceState getVoiceState() {
		return voiceState;
	}

}
