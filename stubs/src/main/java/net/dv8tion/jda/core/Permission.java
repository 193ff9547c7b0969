// Stand-in for JDA 3, which no registry here serves: the Discord permissions the plug-ins name, with their bits; ADMINISTRATOR holds them all.
package net.dv8tion.jda.core;

public enum Permission {

	CREATE_INSTANT_INVITE(0),
	ADMINISTRATOR(3),
	MANAGE_SERVER(5),
	MANAGE_WEBHOOKS(29);

	private final int offset;

	Permission(int offset) {
		this.offset = offset;
	}

	public long getRawValue() {
		return 1L << offset;
	}

}
