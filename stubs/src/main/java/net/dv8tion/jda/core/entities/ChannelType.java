// Stand-in for JDA 3, which no registry here serves: where a message was posted.
package net.dv8tion.jda.core.entities;

public enum ChannelType {

	TEXT,
	PRIVATE;

}
