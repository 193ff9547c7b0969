// Stand-in for JDA 3, which no registry here serves: takes the events that the in-memory Discord hands to each listener.
package net.dv8tion.jda.core.hooks;

import net.dv8tion.jda.core.events.message.MessageReceivedEvent;

public abstract class ListenerAdapter {

	public void onMessageReceived(MessageReceivedEvent event) {
	}

}
